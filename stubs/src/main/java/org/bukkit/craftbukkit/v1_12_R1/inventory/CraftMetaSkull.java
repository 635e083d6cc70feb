package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.SkullMeta;

/** Stand-in for the Minecraft server (CraftBukkit): the working meta of head items (game profile). */
public class CraftMetaSkull extends CraftMetaItem implements SkullMeta {

	/** The head's game profile (com.mojang.authlib.GameProfile), carrying its texture; set by reflection. */
	private Object profile;

	public CraftMetaSkull(CraftMetaItem from) {
		super(from);
		if (from instanceof CraftMetaSkull) {
			profile = ((CraftMetaSkull) from).profile;
		}
	}

	@Override
	boolean applicableTo(Material type) {
		return type != null && type.name().equals("SKULL_ITEM");
	}

	@Override
	boolean isSpecificEmpty() {
		return profile == null;
	}

	@Override
	boolean equalsSpecific(CraftMetaItem other) {
		if (!(other instanceof CraftMetaSkull)) return isSpecificEmpty();
		CraftMetaSkull that = (CraftMetaSkull) other;
		return java.util.Objects.equals(profile, that.profile);
	}

	@Override
	public CraftMetaSkull clone() {
		return (CraftMetaSkull) super.clone();
	}
}
