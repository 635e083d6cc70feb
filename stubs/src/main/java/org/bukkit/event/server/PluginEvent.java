package org.bukkit.event.server;

import org.bukkit.plugin.Plugin;

/** Stand-in for the Minecraft server's API (Bukkit): an event about one plugin. */
public abstract class PluginEvent extends ServerEvent {

	private final Plugin plugin;

	public PluginEvent(Plugin plugin) {
		this.plugin = plugin;
	}

	public Plugin getPlugin() {
		return plugin;
	}
}
