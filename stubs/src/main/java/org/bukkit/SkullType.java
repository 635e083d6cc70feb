package org.bukkit;

/** Stand-in for the Minecraft server's API (Bukkit): kind of head on a skull block (ordinal = data value of SKULL_ITEM). */
public enum SkullType {
	SKELETON,
	WITHER,
	ZOMBIE,
	PLAYER,
	CREEPER,
	DRAGON
}
