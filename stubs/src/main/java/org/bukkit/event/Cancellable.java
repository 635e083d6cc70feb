package org.bukkit.event;

/** Stand-in for the Minecraft server's API (Bukkit): an event whose action a handler can cancel. */
public interface Cancellable {

	boolean isCancelled();

	void setCancelled(boolean cancel);
}
