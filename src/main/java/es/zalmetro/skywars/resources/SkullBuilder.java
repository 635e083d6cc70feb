package es.zalmetro.skywars.resources;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SkullBuilder {

	private static boolean warned = false;

	/**
	 * A player head whose profile carries the given Base64 "textures" value. The profile is
	 * written into the skull meta's "profile" field; its id is derived from the texture, so equal
	 * textures give equal (stackable) heads. If the field cannot be set, a plain player head is
	 * returned (and the reason is printed once).
	 */
	public static ItemStack getSkull(String texture) {
		ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		if (texture == null || texture.isEmpty())
			return skull;
		ItemMeta meta = skull.getItemMeta();
		GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(texture.getBytes(StandardCharsets.UTF_8)), null);
		profile.getProperties().put("textures", new Property("textures", texture));
		try {
			ReflectionUtils.getField(meta.getClass(), "profile").set(meta, profile);
		} catch (Exception e) {
			if (!warned) {
				warned = true;
				System.err.println("Skull textures unavailable: " + e);
			}
			return skull;
		}
		skull.setItemMeta(meta);
		return skull;
	}
}
