package org.bukkit.event.server;

import org.bukkit.event.HandlerList;
import org.bukkit.plugin.Plugin;

/** Stand-in for the Minecraft server's API (Bukkit): a plugin is being disabled. */
public class PluginDisableEvent extends PluginEvent {

	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	public PluginDisableEvent(Plugin plugin) {
		super(plugin);
	}
}
