package org.bukkit.event;

/** Stand-in for the Minecraft server's API (Bukkit): base of every event fired through the plugin manager. */
public abstract class Event {

	private final boolean async;
	private String name;

	public Event() {
		this(false);
	}

	public Event(boolean isAsync) {
		this.async = isAsync;
	}

	public String getEventName() {
		if (name == null) name = getClass().getSimpleName();
		return name;
	}

	public abstract HandlerList getHandlers();

	public final boolean isAsynchronous() {
		return async;
	}

	/** What a handler decided about an action the event stands for. */
	public enum Result {
		DENY, DEFAULT, ALLOW
	}
}
