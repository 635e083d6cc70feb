package es.zalmetro.skywars.resources;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One YAML file of the plugin (".dat" files are YAML too). The configuration is read once and the
 * same object is handed out until reloadConfig; callers change it and then call saveConfig. A file
 * that does not exist yet reads as empty and is created by the first save.
 */
public class ConfigAccessor {

	private final JavaPlugin plugin;
	private final File file;
	private FileConfiguration config;

	public ConfigAccessor(JavaPlugin plugin, File file) {
		this.plugin = plugin;
		this.file = file;
	}

	/**
	 * Replaces the cached configuration with the file's current content.
	 */
	public synchronized void reloadConfig() {
		config = file.exists() ? YamlConfiguration.loadConfiguration(file) : new YamlConfiguration();
	}

	public synchronized FileConfiguration getConfig() {
		if (config == null)
			reloadConfig();
		return config;
	}

	/**
	 * Writes the cached configuration to the file. Errors are logged and not thrown.
	 */
	public synchronized void saveConfig() {
		if (config == null)
			return;
		try {
			if (file.getParentFile() != null && !file.getParentFile().exists())
				file.getParentFile().mkdirs();
			config.save(file);
		} catch (IOException e) {
			plugin.getLogger().severe("Could not save " + file.getPath() + ": " + e.getMessage());
		}
	}
}
