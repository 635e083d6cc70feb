package org.bukkit.configuration;

/** Stand-in for the Minecraft server's API (Bukkit): the root section of a configuration tree, with its defaults and options. */
public interface Configuration extends ConfigurationSection {

	@Override
	void addDefault(String path, Object value);

	Configuration getDefaults();

	ConfigurationOptions options();
}
