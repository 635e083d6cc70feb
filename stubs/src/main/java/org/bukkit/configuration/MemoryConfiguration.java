package org.bukkit.configuration;

import java.util.Map;

/** Stand-in for the Minecraft server's API (Bukkit): a configuration tree held in memory, with optional defaults. */
public class MemoryConfiguration extends MemorySection implements Configuration {

	protected Configuration defaults;
	protected MemoryConfigurationOptions options;

	public MemoryConfiguration() {
	}

	public MemoryConfiguration(Configuration defaults) {
		this.defaults = defaults;
	}

	@Override
	public void addDefault(String path, Object value) {
		if (path == null) throw new IllegalArgumentException("Path may not be null");
		if (defaults == null) defaults = new MemoryConfiguration();
		defaults.set(path, value);
	}

	@Override
	public void addDefaults(Map<String, Object> defaults) {
		if (defaults == null) throw new IllegalArgumentException("Defaults may not be null");
		for (Map.Entry<String, Object> entry : defaults.entrySet()) addDefault(entry.getKey(), entry.getValue());
	}

	/** Copies every leaf value of the given configuration (and its empty sections) into the defaults. */
	@Override
	public void addDefaults(Configuration defaults) {
		if (defaults == null) throw new IllegalArgumentException("Defaults may not be null");
		for (Map.Entry<String, Object> entry : defaults.getValues(true).entrySet()) {
			Object value = entry.getValue();
			if (value instanceof ConfigurationSection) {
				if (((ConfigurationSection) value).getKeys(false).isEmpty()) {
					if (this.defaults == null) this.defaults = new MemoryConfiguration();
					this.defaults.createSection(entry.getKey());
				}
			} else {
				addDefault(entry.getKey(), value);
			}
		}
	}

	@Override
	public void setDefaults(Configuration defaults) {
		if (defaults == null) throw new IllegalArgumentException("Defaults may not be null");
		this.defaults = defaults;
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
		if (options == null) options = new MemoryConfigurationOptions(this);
		return options;
	}
}
