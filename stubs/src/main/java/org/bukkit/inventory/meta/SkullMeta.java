package org.bukkit.inventory.meta;

/** Stand-in for the Minecraft server's API (Bukkit): the meta of a head item (SKULL_ITEM): whose head it is. */
public interface SkullMeta extends ItemMeta {

	@Override
	SkullMeta clone();
}
