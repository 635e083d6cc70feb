/*
 * Registers, caches and clears handlers as Bukkit's HandlerList does. This stub lacks Bukkit's
 * bake, bakeAll and unregister by Listener or by RegisteredListener, so handlers can only be
 * removed per plugin or all at once.
 */
package org.bukkit.event;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

/** Stand-in for the Minecraft server's API (Bukkit): the handlers registered for one event class, by priority. */
public class HandlerList {

	private static final List<HandlerList> ALL = new ArrayList<HandlerList>();

	private final EnumMap<EventPriority, List<RegisteredListener>> slots = new EnumMap<EventPriority, List<RegisteredListener>>(EventPriority.class);
	private RegisteredListener[] baked;

	public HandlerList() {
		for (EventPriority p : EventPriority.values()) slots.put(p, new ArrayList<RegisteredListener>());
		synchronized (ALL) {
			ALL.add(this);
		}
	}

	public synchronized void register(RegisteredListener listener) {
		List<RegisteredListener> list = slots.get(listener.getPriority());
		if (list.contains(listener)) throw new IllegalStateException("This listener is already registered to priority " + listener.getPriority());
		list.add(listener);
		baked = null;
	}

	public synchronized void unregister(Plugin plugin) {
		for (List<RegisteredListener> list : slots.values()) {
			for (int i = list.size() - 1; i >= 0; i--) {
				if (list.get(i).getPlugin() == plugin) {
					list.remove(i);
					baked = null;
				}
			}
		}
	}

	/** The handlers in calling order: LOWEST first, MONITOR last, registration order within a priority. */
	public synchronized RegisteredListener[] getRegisteredListeners() {
		if (baked == null) {
			List<RegisteredListener> all = new ArrayList<RegisteredListener>();
			for (List<RegisteredListener> list : slots.values()) all.addAll(list);
			baked = all.toArray(new RegisteredListener[0]);
		}
		return baked;
	}

	public static List<HandlerList> getHandlerLists() {
		synchronized (ALL) {
			return new ArrayList<HandlerList>(ALL);
		}
	}

	public static void unregisterAll() {
		for (HandlerList h : getHandlerLists()) {
			synchronized (h) {
				for (List<RegisteredListener> list : h.slots.values()) list.clear();
				h.baked = null;
			}
		}
	}

	public static void unregisterAll(Plugin plugin) {
		for (HandlerList h : getHandlerLists()) h.unregister(plugin);
	}
}
