package org.bukkit.scoreboard;

/** Stand-in for the Minecraft server's API (Bukkit): where an objective is shown. */
public enum DisplaySlot {
	BELOW_NAME,
	PLAYER_LIST,
	SIDEBAR
}
