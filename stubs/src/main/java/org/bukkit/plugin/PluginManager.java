package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/**
 * Stand-in for the Minecraft server's API (Bukkit): the server's plugins and event dispatch. callEvent runs
 * the handlers in event.getHandlers(); a handler for a subclass of the event class that owns the handler
 * list is only called for events of that subclass.
 */
public interface PluginManager {

	Plugin getPlugin(String name);

	Plugin[] getPlugins();

	boolean isPluginEnabled(String name);

	boolean isPluginEnabled(Plugin plugin);

	void enablePlugin(Plugin plugin);

	void disablePlugin(Plugin plugin);

	void disablePlugins();

	void callEvent(Event event) throws IllegalStateException;

	/** Registers every @EventHandler method of the listener. */
	void registerEvents(Listener listener, Plugin plugin);

	void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin);

	void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin, boolean ignoreCancelled);
}
