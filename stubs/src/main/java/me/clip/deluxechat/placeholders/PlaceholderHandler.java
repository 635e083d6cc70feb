package me.clip.deluxechat.placeholders;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/** Stand-in for DeluxeChat's PlaceholderHandler: hooks registered per plugin, used as %<plugin name in lower case>_<params>%. */
public class PlaceholderHandler {

	private static final Map<String, DeluxePlaceholderHook> hooks = new ConcurrentHashMap<>();
	private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_\\s]+)_([^%]+)%");

	/** Registers (or replaces) the plugin's hook. */
	public static boolean registerPlaceholderHook(Plugin plugin, DeluxePlaceholderHook hook) {
		if (plugin == null || hook == null) return false;
		hooks.put(plugin.getName().toLowerCase(), hook);
		return true;
	}

	public static boolean unregisterPlaceholderHook(Plugin plugin) {
		return plugin != null && hooks.remove(plugin.getName().toLowerCase()) != null;
	}

	/** Replaces each %<plugin>_<params>% that a registered hook answers (non-null). */
	public static String setPlaceholders(Player player, String text) {
		Matcher m = PLACEHOLDER.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			DeluxePlaceholderHook hook = hooks.get(m.group(1).toLowerCase());
			String value = hook == null ? null : hook.onPlaceholderRequest(player, m.group(2));
			m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? m.group() : value));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
