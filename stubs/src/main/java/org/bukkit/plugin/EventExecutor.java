package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.Listener;

/** Stand-in for the Minecraft server's API (Bukkit): hands an event to one listener method. */
public interface EventExecutor {

	void execute(Listener listener, Event event) throws EventException;
}
