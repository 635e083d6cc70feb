package org.bukkit.configuration;

/** Stand-in for the Minecraft server's API (Bukkit): options of an in-memory configuration. */
public class MemoryConfigurationOptions extends ConfigurationOptions {

	@Override
	public MemoryConfigurationOptions copyDefaults(boolean value) {
		super.copyDefaults(value);
		return this;
	}
}
