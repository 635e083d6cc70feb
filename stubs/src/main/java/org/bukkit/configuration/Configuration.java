package org.bukkit.configuration;

import java.util.Map;

/** Stand-in for the Minecraft server's API (Bukkit): the root section of a configuration tree, with its defaults and options. */
public interface Configuration extends ConfigurationSection {

	@Override
	void addDefault(String path, Object value);

	void addDefaults(Map<String, Object> defaults);

	void addDefaults(Configuration defaults);

	void setDefaults(Configuration defaults);

	Configuration getDefaults();

	ConfigurationOptions options();
}
