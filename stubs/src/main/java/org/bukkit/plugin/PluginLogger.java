package org.bukkit.plugin;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/** Stand-in for the Minecraft server's API (Bukkit): a plugin's logger, putting "[Name] " before each message and handing it to the server's logger. */
public class PluginLogger extends Logger {

	private final String pluginName;

	public PluginLogger(Plugin context) {
		super(context.getClass().getCanonicalName(), null);
		String prefix = context.getDescription().getPrefix();
		this.pluginName = "[" + (prefix != null ? prefix : context.getDescription().getName()) + "] ";
		Logger parent = context.getServer() != null ? context.getServer().getLogger() : null;
		setParent(parent != null ? parent : Logger.getLogger(""));
		setLevel(Level.ALL);
	}

	@Override
	public void log(LogRecord logRecord) {
		logRecord.setMessage(pluginName + logRecord.getMessage());
		super.log(logRecord);
	}
}
