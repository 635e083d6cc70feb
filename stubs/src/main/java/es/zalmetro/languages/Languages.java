package es.zalmetro.languages;

import es.zalmetro.languages.events.custom.LangsLoadEvent;
import es.zalmetro.languages.objects.Language;
import es.zalmetro.languages.utils.LanguageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Languages plugin: keeps each player's language (default from config.yml
 * "default-language"), loads registered plugins' messages and offers /language and /languages reload.
 */
public class Languages extends JavaPlugin implements CommandExecutor {

	private static Language defaultLanguage = new Language("en");
	private static Languages instance;
	private final List<String> available = new ArrayList<>();

	public static Language getDefaultLanguage() {
		return defaultLanguage;
	}

	public static Languages getInstance() {
		return instance;
	}

	@Override
	public void onEnable() {
		instance = this;
		loadConfig();
		loadPlayers();
		if (getCommand("language") != null) getCommand("language").setExecutor(this);
		if (getCommand("languages") != null) getCommand("languages").setExecutor(this);
		Bukkit.getPluginManager().callEvent(new LangsLoadEvent());
	}

	@Override
	public void onDisable() {
		instance = null;
	}

	private void loadConfig() {
		File file = new File(getDataFolder(), "config.yml");
		if (!file.exists()) saveResource("config.yml", false);
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		defaultLanguage = new Language(config.contains("default-language") ? config.getString("default-language") : "en");
		available.clear();
		if (config.contains("languages")) for (String code : config.getStringList("languages")) available.add(code.toLowerCase());
		if (!available.contains(defaultLanguage.getCode())) available.add(0, defaultLanguage.getCode());
	}

	private File playersFile() {
		return new File(getDataFolder(), "players.yml");
	}

	private void loadPlayers() {
		YamlConfiguration data = YamlConfiguration.loadConfiguration(playersFile());
		for (String key : data.getKeys(false)) {
			try {
				LanguageUtils.setStoredLanguage(UUID.fromString(key), new Language(data.getString(key)));
			} catch (IllegalArgumentException ignored) {
			}
		}
	}

	/** Saves every stored player language; called after each change. */
	public synchronized void savePlayers() {
		YamlConfiguration data = new YamlConfiguration();
		for (Map.Entry<UUID, Language> e : LanguageUtils.getStoredLanguages().entrySet()) data.set(e.getKey().toString(), e.getValue().getCode());
		try {
			getDataFolder().mkdirs();
			data.save(playersFile());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** A code is offered when config.yml lists it or a registered plugin ships lang/<code>.yml. */
	public boolean isAvailable(String code) {
		return available.contains(code.toLowerCase()) || LanguageUtils.hasMessages(new Language(code));
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (command.getName().equalsIgnoreCase("languages")) {
			if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
				if (!sender.hasPermission("languages.admin")) {
					sender.sendMessage("§cYou do not have permission.");
					return true;
				}
				loadConfig();
				LanguageUtils.reload();
				Bukkit.getPluginManager().callEvent(new LangsLoadEvent());
				sender.sendMessage("§aLanguages reloaded (" + LanguageUtils.getPlugins().size() + " plugins, default " + defaultLanguage + ").");
				return true;
			}
			sender.sendMessage("§eUsage: /languages reload");
			return true;
		}
		if (!(sender instanceof Player)) {
			sender.sendMessage("§cOnly players have a language. Default language: " + defaultLanguage);
			return true;
		}
		Player player = (Player) sender;
		if (args.length == 0) {
			sender.sendMessage("§eYour language: §f" + LanguageUtils.getPlayerLanguage(player) + "§e. Available: §f" + String.join(", ", available));
			return true;
		}
		if (!isAvailable(args[0])) {
			sender.sendMessage("§cUnknown language " + args[0] + ". Available: " + String.join(", ", available));
			return true;
		}
		Language language = new Language(args[0]);
		if (LanguageUtils.setPlayerLanguage(player, language)) sender.sendMessage("§aLanguage changed to " + language + ".");
		else sender.sendMessage("§eYour language is already " + language + ".");
		return true;
	}
}
