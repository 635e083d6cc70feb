package org.bukkit.configuration.file;

import org.bukkit.configuration.MemoryConfigurationOptions;

/** Stand-in for the Minecraft server's API (Bukkit): options of a configuration kept in a file (header comment). */
public class FileConfigurationOptions extends MemoryConfigurationOptions {

	private String header = null;
	private boolean copyHeader = true;

	@Override
	public FileConfigurationOptions copyDefaults(boolean value) {
		super.copyDefaults(value);
		return this;
	}

	public String header() {
		return header;
	}

	public FileConfigurationOptions header(String value) {
		this.header = value;
		return this;
	}

	public boolean copyHeader() {
		return copyHeader;
	}
}
