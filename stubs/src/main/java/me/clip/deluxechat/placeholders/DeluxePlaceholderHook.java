package me.clip.deluxechat.placeholders;

import org.bukkit.entity.Player;

/** Stand-in for DeluxeChat's DeluxePlaceholderHook: answers %<plugin>_<params>% in chat formats. */
public abstract class DeluxePlaceholderHook {

	/** The value for params, or null when unknown. */
	public abstract String onPlaceholderRequest(Player player, String params);
}
