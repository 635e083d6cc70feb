package org.bukkit.event.server;

import org.bukkit.event.Event;

/** Stand-in for the Minecraft server's API (Bukkit): an event about the server itself. */
public abstract class ServerEvent extends Event {

	public ServerEvent() {
	}
}
