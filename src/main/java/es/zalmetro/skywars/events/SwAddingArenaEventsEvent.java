package es.zalmetro.skywars.events;

import es.zalmetro.skywars.arenaevents.ArenaEvent;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired once when ArenaEventManager loads. Other plugins add their own arena events here through
 * addEvent; they join the built-in ones as prototypes for the arenas.
 */
public class SwAddingArenaEventsEvent extends Event {

	private static final HandlerList handlers = new HandlerList();

	private Set<ArenaEvent> events = new HashSet<>();

	public static HandlerList getHandlerList() {
		return handlers;
	}

	/**
	 * Adds an event prototype. Arenas use clone(start, finish) of it.
	 */
	public void addEvent(ArenaEvent event) {
		events.add(event);
	}

	/**
	 * The live set of the events added so far.
	 */
	public Set<ArenaEvent> getEvents() {
		return events;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

}
