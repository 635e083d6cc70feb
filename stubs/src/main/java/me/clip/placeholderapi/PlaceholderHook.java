package me.clip.placeholderapi;

import org.bukkit.entity.Player;

/** Stand-in for PlaceholderAPI's (2.x) PlaceholderHook: answers %identifier_params% for a player. */
public abstract class PlaceholderHook {

	/** The value for params, or null when unknown. */
	public abstract String onPlaceholderRequest(Player player, String params);
}
