package org.bukkit.event;

/** Stand-in for the Minecraft server's API (Bukkit): the order handlers run in, LOWEST first and MONITOR last. */
public enum EventPriority {
	LOWEST(0), LOW(1), NORMAL(2), HIGH(3), HIGHEST(4), MONITOR(5);

	private final int slot;

	EventPriority(int slot) {
		this.slot = slot;
	}
}
