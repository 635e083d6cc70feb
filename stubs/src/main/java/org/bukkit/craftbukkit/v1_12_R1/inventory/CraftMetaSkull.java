package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.SkullMeta;

/** Stand-in for the Minecraft server (CraftBukkit): the working meta of head items (owner name). */
public class CraftMetaSkull extends CraftMetaItem implements SkullMeta {

	/** Longest player name the game accepts as a head owner. */
	static final int MAX_OWNER_LENGTH = 16;

	private String owner;
	/** The head's game profile (com.mojang.authlib.GameProfile), carrying its texture; set by reflection. */
	private Object profile;

	public CraftMetaSkull(CraftMetaItem from) {
		super(from);
		if (from instanceof CraftMetaSkull) {
			owner = ((CraftMetaSkull) from).owner;
			profile = ((CraftMetaSkull) from).profile;
		}
	}

	@Override
	boolean applicableTo(Material type) {
		return type != null && type.name().equals("SKULL_ITEM");
	}

	boolean hasOwner() {
		return owner != null && !owner.isEmpty();
	}

	@Override
	boolean isSpecificEmpty() {
		return !hasOwner() && profile == null;
	}

	@Override
	boolean equalsSpecific(CraftMetaItem other) {
		if (!(other instanceof CraftMetaSkull)) return isSpecificEmpty();
		CraftMetaSkull that = (CraftMetaSkull) other;
		return (hasOwner() ? owner.equals(that.owner) : !that.hasOwner()) && java.util.Objects.equals(profile, that.profile);
	}

	@Override
	int hashSpecific() {
		return hasOwner() ? owner.hashCode() : 0;
	}

	@Override
	void specificToString(StringBuilder s) {
		if (hasOwner()) s.append("skull-owner=").append(owner).append(", ");
	}

	@Override
	public CraftMetaSkull clone() {
		return (CraftMetaSkull) super.clone();
	}
}
