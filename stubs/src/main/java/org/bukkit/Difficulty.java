package org.bukkit;

/** Stand-in for the Minecraft server's API (Bukkit): world difficulty. */
public enum Difficulty {
	PEACEFUL,
	EASY,
	NORMAL,
	HARD
}
