package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Minecraft server's API (Bukkit): a command declared in a plugin's plugin.yml, run by the
 * executor the plugin sets (the plugin itself until then).
 */
public final class PluginCommand extends Command implements PluginIdentifiableCommand {

	private final Plugin owningPlugin;
	private CommandExecutor executor;
	private TabCompleter completer;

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

	public CommandExecutor getExecutor() {
		return executor;
	}

	public void setTabCompleter(TabCompleter completer) {
		this.completer = completer;
	}

	public TabCompleter getTabCompleter() {
		return completer;
	}

	@Override
	public Plugin getPlugin() {
		return owningPlugin;
	}

	/** Asks the tab completer, else the executor if it completes; with no answer, the online player names starting with the last argument. */
	@Override
	public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
		if (sender == null || alias == null || args == null) throw new IllegalArgumentException("Sender, alias and arguments cannot be null");
		List<String> completions = null;
		try {
			if (completer != null) completions = completer.onTabComplete(sender, this, alias, args);
			if (completions == null && executor instanceof TabCompleter) completions = ((TabCompleter) executor).onTabComplete(sender, this, alias, args);
		} catch (Throwable ex) {
			throw new RuntimeException("Unhandled exception during tab completion for command '/" + alias + "' in plugin " + owningPlugin.getName(), ex);
		}
		if (completions != null) return completions;
		List<String> names = new ArrayList<String>();
		if (args.length == 0) return names;
		String last = args[args.length - 1].toLowerCase();
		for (Player player : Bukkit.getOnlinePlayers()) {
			if (player.getName().toLowerCase().startsWith(last)) names.add(player.getName());
		}
		return names;
	}

	@Override
	public String toString() {
		return super.toString().replace(")", ", " + owningPlugin.getName() + ")");
	}
}
