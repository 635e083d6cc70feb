package org.bukkit.configuration;

/** Stand-in for the Minecraft server's API (Bukkit): text that is not a valid configuration. */
public class InvalidConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidConfigurationException(String msg) {
		super(msg);
	}

	public InvalidConfigurationException(Throwable cause) {
		super(cause);
	}
}
