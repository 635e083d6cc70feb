package me.clip.placeholderapi.external;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.PlaceholderHook;

import org.bukkit.plugin.Plugin;

/** Stand-in for PlaceholderAPI's (2.x) EZPlaceholderHook: a hook owned by a plugin under one identifier. */
public abstract class EZPlaceholderHook extends PlaceholderHook {

	private final Plugin plugin;
	private final String identifier;

	public EZPlaceholderHook(Plugin plugin, String identifier) {
		if (plugin == null || identifier == null) throw new IllegalArgumentException("plugin and identifier are required");
		this.plugin = plugin;
		this.identifier = identifier;
	}

	/** Registers this hook; false when the identifier is already taken. */
	public boolean hook() {
		return PlaceholderAPI.registerPlaceholderHook(identifier, this);
	}

	public Plugin getPlugin() {
		return plugin;
	}
}
