package org.bukkit.configuration;

/** Stand-in for the Minecraft server's API (Bukkit): a configuration tree held in memory, with optional defaults. */
public class MemoryConfiguration extends MemorySection implements Configuration {

	protected Configuration defaults;
	protected MemoryConfigurationOptions options;

	public MemoryConfiguration() {
	}

	@Override
	public void addDefault(String path, Object value) {
		if (path == null) throw new IllegalArgumentException("Path may not be null");
		if (defaults == null) defaults = new MemoryConfiguration();
		defaults.set(path, value);
	}

	@Override
	public Configuration getDefaults() {
		return defaults;
	}

	@Override
	public ConfigurationSection getParent() {
		return null;
	}

	@Override
	public MemoryConfigurationOptions options() {
		if (options == null) options = new MemoryConfigurationOptions();
		return options;
	}
}
