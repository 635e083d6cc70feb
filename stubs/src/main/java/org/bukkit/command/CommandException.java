package org.bukkit.command;

/** Stand-in for the Minecraft server's API (Bukkit): a command that failed while running. */
public class CommandException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public CommandException() {
	}

	public CommandException(String msg) {
		super(msg);
	}

	public CommandException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
