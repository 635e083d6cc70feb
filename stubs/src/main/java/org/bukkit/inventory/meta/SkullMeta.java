package org.bukkit.inventory.meta;

/** Stand-in for the Minecraft server's API (Bukkit): the meta of a head item (SKULL_ITEM): whose head it is. */
public interface SkullMeta extends ItemMeta {

	/** The owner's name, or null. */
	String getOwner();

	/** @return false if the name is too long (over 16 characters) */
	boolean setOwner(String owner);

	@Override
	SkullMeta clone();
}
