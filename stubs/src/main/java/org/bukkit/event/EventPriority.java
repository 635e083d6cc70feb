package org.bukkit.event;

/** Stand-in for the Minecraft server's API (Bukkit): the order handlers run in, LOWEST first and MONITOR last. */
public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
