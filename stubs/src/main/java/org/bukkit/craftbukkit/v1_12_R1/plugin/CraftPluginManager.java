package org.bukkit.craftbukkit.v1_12_R1.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Minecraft server's plugin manager (Bukkit): the loaded plugins by name, enabling and
 * disabling them (PluginEnableEvent / PluginDisableEvent), and the events: registerEvents finds the
 * @EventHandler methods (the event class's handler list is the one of the nearest class declaring
 * getHandlerList()); callEvent runs the handlers in priority order, then registration order.
 */
public class CraftPluginManager implements PluginManager {

	private final CraftServer server;
	private final List<Plugin> plugins = new ArrayList<Plugin>();
	private final Map<String, Plugin> lookupNames = new HashMap<String, Plugin>();

	public CraftPluginManager(CraftServer server) {
		this.server = server;
	}

	/** Adds loaded plugins (in load order). */
	public synchronized void addPlugins(List<Plugin> loaded) {
		for (Plugin plugin : loaded) {
			plugins.add(plugin);
			lookupNames.put(plugin.getName(), plugin);
		}
	}

	@Override
	public synchronized Plugin getPlugin(String name) {
		return lookupNames.get(name.replace(' ', '_'));
	}

	@Override
	public synchronized Plugin[] getPlugins() {
		return plugins.toArray(new Plugin[0]);
	}

	@Override
	public boolean isPluginEnabled(String name) {
		return isPluginEnabled(getPlugin(name));
	}

	@Override
	public synchronized boolean isPluginEnabled(Plugin plugin) {
		return plugin != null && plugins.contains(plugin) && plugin.isEnabled();
	}

	/** Registers the plugin's commands, runs onEnable, then fires PluginEnableEvent; a plugin whose onEnable throws is disabled. */
	@Override
	public void enablePlugin(Plugin plugin) {
		if (plugin.isEnabled()) return;
		server.getCommandMap().registerAll(plugin);
		plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
		try {
			((JavaPlugin) plugin).setEnabled(true);
		} catch (Throwable ex) {
			server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
			disablePlugin(plugin);
			return;
		}
		callEvent(new PluginEnableEvent(plugin));
	}

	/** Fires PluginDisableEvent, runs onDisable, then drops the plugin's tasks, services, listeners and channels. */
	@Override
	public void disablePlugin(Plugin plugin) {
		if (!plugin.isEnabled()) return;
		plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
		callEvent(new PluginDisableEvent(plugin));
		try {
			((JavaPlugin) plugin).setEnabled(false);
		} catch (Throwable ex) {
			server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
		}
		server.getScheduler().cancelTasks(plugin);
		server.getServicesManager().unregisterAll(plugin);
		HandlerList.unregisterAll(plugin);
		// Only the outgoing channels are dropped here. Bukkit's plugin manager also unregisters
		// the plugin's incoming channels, and it catches and logs a failure in each of these
		// clean-up steps, so one failure does not skip the rest. Here an exception from any of
		// these steps ends the method.
		server.getMessenger().unregisterOutgoingPluginChannel(plugin);
	}

	/** Disables every plugin, the last loaded first. */
	@Override
	public void disablePlugins() {
		Plugin[] all = getPlugins();
		for (int i = all.length - 1; i >= 0; i--) disablePlugin(all[i]);
	}

	/** Runs the event's handlers in order; a handler that throws is reported and the others still run. */
	@Override
	public void callEvent(Event event) {
		// This stub has no thread check and takes no lock. Bukkit throws IllegalStateException
		// when an asynchronous event is fired from the main thread, and it runs synchronous events
		// while holding the manager's lock.
		for (RegisteredListener registration : event.getHandlers().getRegisteredListeners()) {
			if (!registration.getPlugin().isEnabled()) continue;
			try {
				registration.callEvent(event);
			} catch (EventException ex) {
				Throwable cause = ex.getCause() == null ? ex : ex.getCause();
				server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + registration.getPlugin().getDescription().getFullName(), cause);
			} catch (Throwable ex) {
				server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + registration.getPlugin().getDescription().getFullName(), ex);
			}
		}
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// Bukkit throws IllegalPluginAccessException here, and in registerEvent, when the plugin
		// is not enabled; this stub throws IllegalStateException.
		if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
		Set<Method> methods = new LinkedHashSet<Method>();
		methods.addAll(Arrays.asList(listener.getClass().getMethods()));
		methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
		for (final Method method : methods) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler == null || method.isBridge() || method.isSynthetic()) continue;
			final Class<?> type = method.getParameterTypes().length == 1 ? method.getParameterTypes()[0] : null;
			if (type == null || !Event.class.isAssignableFrom(type)) {
				plugin.getLogger().severe(plugin.getDescription().getFullName() + " attempted to register an invalid EventHandler method signature \"" + method.toGenericString() + "\" in " + listener.getClass());
				continue;
			}
			method.setAccessible(true);
			EventExecutor executor = new EventExecutor() {
				@Override
				public void execute(Listener target, Event event) throws EventException {
					if (!type.isInstance(event)) return;
					try {
						method.invoke(target, event);
					} catch (InvocationTargetException ex) {
						throw new EventException(ex.getCause());
					} catch (Throwable ex) {
						throw new EventException(ex);
					}
				}
			};
			getHandlerList(type.asSubclass(Event.class)).register(new RegisteredListener(listener, executor, handler.priority(), plugin, handler.ignoreCancelled()));
		}
	}

	@Override
	public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin) {
		registerEvent(event, listener, priority, executor, plugin, false);
	}

	@Override
	public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin, boolean ignoreCancelled) {
		if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register " + event + " while not enabled");
		getHandlerList(event).register(new RegisteredListener(listener, executor, priority, plugin, ignoreCancelled));
	}

	/** The handler list of the nearest class, from this event class up, that declares a static getHandlerList(). */
	private static HandlerList getHandlerList(Class<? extends Event> type) {
		Class<?> c = type;
		while (c != null && Event.class.isAssignableFrom(c) && c != Event.class) {
			try {
				Method method = c.getDeclaredMethod("getHandlerList");
				// A getHandlerList() that is not static is passed over here, and the search goes
				// on to the superclass. Bukkit stops at the first class that declares the method
				// and fails when it invokes it. When no handler list is found at all, Bukkit
				// throws IllegalPluginAccessException rather than IllegalStateException.
				if (Modifier.isStatic(method.getModifiers())) {
					method.setAccessible(true);
					return (HandlerList) method.invoke(null);
				}
			} catch (NoSuchMethodException ex) {
				// look in the superclass
			} catch (Exception ex) {
				throw new IllegalStateException("Cannot read the handler list of " + c.getName(), ex);
			}
			c = c.getSuperclass();
		}
		throw new IllegalStateException("Unable to find handler list for event " + type.getName() + ". Static getHandlerList method required!");
	}
}
