package org.bukkit.event;

/** Stand-in for the Minecraft server's API (Bukkit): wraps what a handler threw while receiving an event. */
public class EventException extends Exception {

	private static final long serialVersionUID = 1L;

	public EventException(Throwable cause) {
		super(cause);
	}
}
