package org.bukkit.configuration.file;

/** Stand-in for the Minecraft server's API (Bukkit): options of a YAML configuration (indent of 2 spaces). */
public class YamlConfigurationOptions extends FileConfigurationOptions {

	private int indent = 2;

	@Override
	public YamlConfigurationOptions copyDefaults(boolean value) {
		super.copyDefaults(value);
		return this;
	}

	@Override
	public YamlConfigurationOptions header(String value) {
		super.header(value);
		return this;
	}

	public int indent() {
		return indent;
	}
}
