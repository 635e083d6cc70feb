package es.zalmetro.skywars.resources.tablist;

import com.google.common.collect.Multimap;

import es.zalmetro.skywars.SkyWars;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Puts skins into game profiles and makes other players see a player's current skin.
 */
public class UniversalSkinFactory {

	private static final String PROPERTY_CLASS = "com.mojang.authlib.properties.Property";

	/**
	 * Makes everyone who sees the player receive the player again: hidden now, shown two ticks
	 * later, so the tab entry and the player's body are sent anew (and pass through the packet
	 * listener, which writes the premium skin). Safe to call from any thread.
	 */
	public static void updateSkin(Player player) {
		Bukkit.getScheduler().runTask(SkyWars.getInstance(), () -> {
			if (!player.isOnline())
				return;
			List<Player> viewers = new ArrayList<>();
			for (Player viewer : Bukkit.getOnlinePlayers()) {
				if (!viewer.equals(player) && viewer.canSee(player)) {
					viewer.hidePlayer(player);
					viewers.add(viewer);
				}
			}
			Bukkit.getScheduler().runTaskLater(SkyWars.getInstance(), () -> {
				for (Player viewer : viewers) {
					if (viewer.isOnline() && player.isOnline())
						viewer.showPlayer(player);
				}
			}, 2L);
		});
	}

	/**
	 * Replaces the "textures" entry of a game profile's properties (an authlib PropertyMap) with
	 * the skin. The skin is an authlib Property, or any object with getValue() and getSignature()
	 * (as other plugins store skins), turned into one. The viewer is not needed to do it.
	 */
	@SuppressWarnings("unchecked")
	public static void applySkin(Player viewer, Object skin, Object properties) throws Exception {
		if (skin == null || properties == null)
			return;
		Multimap<String, Object> map = (Multimap<String, Object>) properties;
		Object textures = toProperty(skin);
		map.removeAll("textures");
		map.put("textures", textures);
	}

	private static Object toProperty(Object skin) throws Exception {
		Class<?> propertyClass = Class.forName(PROPERTY_CLASS);
		if (propertyClass.isInstance(skin))
			return skin;
		String value = (String) skin.getClass().getMethod("getValue").invoke(skin);
		String signature = (String) skin.getClass().getMethod("getSignature").invoke(skin);
		return propertyClass.getConstructor(String.class, String.class, String.class).newInstance("textures", value, signature);
	}
}
