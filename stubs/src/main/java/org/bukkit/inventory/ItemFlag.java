package org.bukkit.inventory;

/** Stand-in for the Minecraft server's API (Bukkit): the tooltip parts an item can hide. */
public enum ItemFlag {
	HIDE_ENCHANTS,
	HIDE_ATTRIBUTES,
	HIDE_UNBREAKABLE,
	HIDE_DESTROYS,
	HIDE_PLACED_ON,
	HIDE_POTION_EFFECTS
}
