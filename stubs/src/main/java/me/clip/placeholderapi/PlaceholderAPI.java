package me.clip.placeholderapi;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.external.EZPlaceholderHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/** Stand-in for PlaceholderAPI's (2.x) static API: the registered hooks and %identifier_params% replacement. */
public class PlaceholderAPI {

	private static final Map<String, PlaceholderHook> hooks = new ConcurrentHashMap<>();
	private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_\\s]+)_([^%]+)%");

	/** Registers a hook under an identifier (case-insensitive); false when the identifier is taken. */
	public static boolean registerPlaceholderHook(String identifier, PlaceholderHook hook) {
		return hooks.putIfAbsent(identifier.toLowerCase(), hook) == null;
	}

	/** Removes every EZPlaceholderHook owned by the plugin. */
	public static boolean unregisterPlaceholderHook(Plugin plugin) {
		return hooks.values().removeIf(h -> h instanceof EZPlaceholderHook && ((EZPlaceholderHook) h).getPlugin() == plugin);
	}

	public static Set<String> getRegisteredPlaceholderPlugins() {
		return Collections.unmodifiableSet(hooks.keySet());
	}

	/** Replaces each %identifier_params% that a registered hook answers (non-null); & colour codes become §. */
	public static String setPlaceholders(Player player, String text) {
		if (text == null) return null;
		Matcher m = PLACEHOLDER.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			PlaceholderHook hook = hooks.get(m.group(1).toLowerCase());
			String value = hook == null ? null : hook.onPlaceholderRequest(player, m.group(2));
			m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? m.group() : value));
		}
		m.appendTail(sb);
		return sb.toString().replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00a7$1");
	}
}
