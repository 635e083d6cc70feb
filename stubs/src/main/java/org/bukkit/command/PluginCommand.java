package org.bukkit.command;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Minecraft server's API (Bukkit): a command declared in a plugin's plugin.yml, run by the
 * executor the plugin sets (the plugin itself until then).
 */
public final class PluginCommand extends Command implements PluginIdentifiableCommand {

	private final Plugin owningPlugin;
	private CommandExecutor executor;
	public PluginCommand(String name, Plugin owner) {
		super(name);
		this.executor = owner;
		this.owningPlugin = owner;
		this.usageMessage = "";
	}

	/** Runs the executor if the plugin is enabled and the sender has the permission; a false answer shows the usage lines. */
	@Override
	public boolean execute(CommandSender sender, String commandLabel, String[] args) {
		if (!owningPlugin.isEnabled()) return false;
		if (!testPermission(sender)) return true;
		boolean success;
		try {
			success = executor.onCommand(sender, this, commandLabel, args);
		} catch (Throwable ex) {
			throw new RuntimeException("Unhandled exception executing command '" + commandLabel + "' in plugin " + owningPlugin.getName(), ex);
		}
		if (!success && usageMessage.length() > 0) {
			for (String line : usageMessage.replace("<command>", commandLabel).split("\n")) sender.sendMessage(line);
		}
		return success;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor == null ? owningPlugin : executor;
	}

	@Override
	public Plugin getPlugin() {
		return owningPlugin;
	}

	@Override
	public String toString() {
		return super.toString().replace(")", ", " + owningPlugin.getName() + ")");
	}
}
