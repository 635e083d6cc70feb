package org.bukkit.configuration;

/** Stand-in for the Minecraft server's API (Bukkit): options of an in-memory configuration. */
public class MemoryConfigurationOptions extends ConfigurationOptions {

	protected MemoryConfigurationOptions(MemoryConfiguration configuration) {
		super(configuration);
	}

	@Override
	public MemoryConfigurationOptions copyDefaults(boolean value) {
		super.copyDefaults(value);
		return this;
	}
}
