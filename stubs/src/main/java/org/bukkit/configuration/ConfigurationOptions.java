package org.bukkit.configuration;

/**
 * Stand-in for the Minecraft server's API (Bukkit): options of a configuration. With copyDefaults on, the
 * defaults are listed among the keys and values (so a save writes them out).
 */
public class ConfigurationOptions {

	private char pathSeparator = '.';
	private boolean copyDefaults = false;
	public char pathSeparator() {
		return pathSeparator;
	}

	public boolean copyDefaults() {
		return copyDefaults;
	}

	public ConfigurationOptions copyDefaults(boolean value) {
		this.copyDefaults = value;
		return this;
	}
}
