package org.bukkit.plugin;

/** Stand-in for the Minecraft server's API (Bukkit): a plugin.yml that cannot be used. */
public class InvalidDescriptionException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidDescriptionException(String message) {
		super(message);
	}

	public InvalidDescriptionException(Throwable cause, String message) {
		super(message, cause);
	}
}
