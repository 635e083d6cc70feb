/*
 * Keeps the registry of arena events: load fills a set with the built-in events and then with any
 * that listeners supply through a SwAddingArenaEventsEvent, and the other methods look events up
 * by name or pick one at random from a copy. load must run before any lookup, since the set is
 * created there.
 */
package es.zalmetro.skywars.managers;

import es.zalmetro.skywars.arenaevents.ArenaEvent;
import es.zalmetro.skywars.arenaevents.ArenaEventAnnoyingDog;
import es.zalmetro.skywars.arenaevents.ArenaEventAnvilRain;
import es.zalmetro.skywars.arenaevents.ArenaEventCrumble;
import es.zalmetro.skywars.arenaevents.ArenaEventNuke;
import es.zalmetro.skywars.arenaevents.ArenaEventRandomBow;
import es.zalmetro.skywars.arenaevents.ArenaEventRefill;
import es.zalmetro.skywars.arenaevents.ArenaEventSpawnWither;
import es.zalmetro.skywars.arenaevents.ArenaEventTntRain;
import es.zalmetro.skywars.events.SwAddingArenaEventsEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;

public class ArenaEventManager implements Manager {

	private Set<ArenaEvent> events;
	
	@Override
	public void load() {
		events = new HashSet<ArenaEvent>();
		loadDefault();
		// Runs after the defaults, so listener events join the same set, and any event equal to a
		// built-in one under equals is dropped by the HashSet.
		loadExEvents();
	}
	
	private void loadDefault() {
		events.add(new ArenaEventRefill(0));
		events.add(new ArenaEventNuke(0));
		events.add(new ArenaEventSpawnWither(0, 0));
		events.add(new ArenaEventTntRain(0, 0));
		events.add(new ArenaEventRandomBow(0, 0));
		events.add(new ArenaEventAnnoyingDog(0, 0));
		events.add(new ArenaEventCrumble(0, 0));
		events.add(new ArenaEventAnvilRain(0, 0));
	}
	
	private void loadExEvents() {
		SwAddingArenaEventsEvent event = new SwAddingArenaEventsEvent();
		Bukkit.getPluginManager().callEvent(event);
		events.addAll(event.getEvents());
	}
	
	public ArenaEvent getEventByName(String name) {
		for(ArenaEvent event : events) {
			if(event.getName().equalsIgnoreCase(name)) {
				return event;
			}
		}
		return null;
	}
	
	public Set<ArenaEvent> getEvents(){
		return new HashSet<>(events);
	}
	
	public ArenaEvent getRandomEvent() {
		List<ArenaEvent> evs = new ArrayList<>(this.getEvents());
		// Shuffling a copy leaves the stored set untouched; with no events, get(0) throws
		// IndexOutOfBoundsException.
		Collections.shuffle(evs);
		return evs.get(0);
	}
	

}
