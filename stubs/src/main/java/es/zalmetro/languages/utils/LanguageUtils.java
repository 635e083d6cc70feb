package es.zalmetro.languages.utils;

import es.zalmetro.languages.Languages;
import es.zalmetro.languages.events.custom.PlayerChangesLanguageEvent;
import es.zalmetro.languages.objects.LangPlayer;
import es.zalmetro.languages.objects.Language;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Languages plugin's LanguageUtils: the registered plugins, their messages read
 * from their own jar at lang/<code>.yml, or when the jar has none from the Languages data folder at
 * <plugin name>/lang/<code>.yml (nested YAML, dotted paths as keys), and each player's language.
 */
public class LanguageUtils {

	private static final Map<String, Plugin> plugins = new ConcurrentHashMap<>();
	/** plugin name -> language code -> key -> raw text */
	private static final Map<String, Map<String, Map<String, String>>> messages = new ConcurrentHashMap<>();
	private static final Map<UUID, Language> players = new ConcurrentHashMap<>();

	/** Registers a plugin as owner of messages and (re)reads its language files. */
	public static void loadPlugin(Plugin plugin) {
		plugins.put(plugin.getName(), plugin);
		messages.remove(plugin.getName());
		getMessages(plugin, Languages.getDefaultLanguage());
	}

	public static Collection<Plugin> getPlugins() {
		return Collections.unmodifiableCollection(plugins.values());
	}

	/** Forgets every loaded message so the files are read again; registered plugins stay. */
	public static void reload() {
		messages.clear();
	}

	/** The messages of one plugin in one language, read on first use; empty when the plugin ships no such file. */
	public static Map<String, String> getMessages(Plugin plugin, Language language) {
		Map<String, Map<String, String>> byCode = messages.computeIfAbsent(plugin.getName(), k -> new ConcurrentHashMap<>());
		return byCode.computeIfAbsent(language.getCode(), code -> read(plugin, "lang/" + code + ".yml"));
	}

	/** True when any registered plugin ships a file for this language. */
	public static boolean hasMessages(Language language) {
		for (Plugin plugin : plugins.values()) if (!getMessages(plugin, language).isEmpty()) return true;
		return false;
	}

	private static Map<String, String> read(Plugin plugin, String path) {
		Map<String, String> result = new HashMap<>();
		InputStream jar = plugin.getResource(path);
		File file = Languages.getInstance() == null ? null : new File(Languages.getInstance().getDataFolder(), plugin.getName() + "/" + path);
		try (InputStream in = jar != null || file == null || !file.isFile() ? jar : new FileInputStream(file)) {
			if (in == null) return result;
			Object root = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
			flatten("", root, result);
		} catch (Exception e) {
			System.err.println("[Languages] Could not read " + path + " of " + plugin.getName() + ": " + e);
		}
		return result;
	}

	private static void flatten(String path, Object value, Map<String, String> into) {
		if (value instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				flatten(path.isEmpty() ? String.valueOf(e.getKey()) : path + "." + e.getKey(), e.getValue(), into);
			}
		} else if (value instanceof List) {
			StringBuilder sb = new StringBuilder();
			for (Object line : (List<?>) value) sb.append(sb.length() == 0 ? "" : "\n").append(line);
			into.put(path, sb.toString());
		} else if (value != null && !path.isEmpty()) {
			into.put(path, String.valueOf(value));
		}
	}

	public static Language getPlayerLanguage(Player player) {
		Language language = players.get(player.getUniqueId());
		return language == null ? Languages.getDefaultLanguage() : language;
	}

	/** Changes a player's language, saves it and fires PlayerChangesLanguageEvent; false when unchanged. */
	public static boolean setPlayerLanguage(Player player, Language language) {
		Language old = getPlayerLanguage(player);
		if (old.equals(language)) return false;
		players.put(player.getUniqueId(), language);
		if (Languages.getInstance() != null) Languages.getInstance().savePlayers();
		Bukkit.getPluginManager().callEvent(new PlayerChangesLanguageEvent(new LangPlayer(player)));
		return true;
	}

	public static void setStoredLanguage(UUID uuid, Language language) {
		players.put(uuid, language);
	}

	public static Map<UUID, Language> getStoredLanguages() {
		return Collections.unmodifiableMap(players);
	}
}
