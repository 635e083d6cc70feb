package org.bukkit.craftbukkit.v1_12_R1.command;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Minecraft server's command map (Bukkit's SimpleCommandMap): the plugins' commands from their
 * plugin.yml by lower-case label (name, aliases, and "plugin:name" for each), and running a command line.
 */
public class CraftCommandMap {

	private final CraftServer server;
	private final Map<String, Command> known = new LinkedHashMap<String, Command>();

	public CraftCommandMap(CraftServer server) {
		this.server = server;
	}

	/** Makes and registers the commands declared in the plugin's plugin.yml (once per plugin). */
	public synchronized void registerAll(Plugin plugin) {
		String prefix = plugin.getName().toLowerCase(Locale.ENGLISH);
		for (Map.Entry<String, Map<String, Object>> entry : plugin.getDescription().getCommands().entrySet()) {
			String name = entry.getKey().toLowerCase(Locale.ENGLISH);
			Command existing = known.get(prefix + ":" + name);
			if (existing instanceof PluginCommand && ((PluginCommand) existing).getPlugin() == plugin) continue;
			if (name.contains(":")) {
				server.getLogger().severe("Could not load command " + name + " for plugin " + plugin.getName() + ": Illegal Characters");
				continue;
			}
			PluginCommand command = new PluginCommand(entry.getKey(), plugin);
			Map<String, Object> attributes = entry.getValue();
			if (attributes.get("usage") != null) command.setUsage(attributes.get("usage").toString());
			List<String> aliases = new ArrayList<String>();
			Object a = attributes.get("aliases");
			if (a instanceof Iterable) {
				for (Object alias : (Iterable<?>) a) aliases.add(String.valueOf(alias));
			} else if (a != null) {
				aliases.add(a.toString());
			}
			command.setAliases(aliases);
			if (attributes.get("permission") != null) command.setPermission(attributes.get("permission").toString());
			if (attributes.get("permission-message") != null) command.setPermissionMessage(attributes.get("permission-message").toString());
			register(prefix, command);
		}
	}

	/** Registers under "prefix:label" always, and under the plain label and aliases when still free. */
	private void register(String prefix, Command command) {
		String name = command.getName().toLowerCase(Locale.ENGLISH);
		known.put(prefix + ":" + name, command);
		if (!known.containsKey(name)) known.put(name, command);
		for (String alias : command.getAliases()) {
			alias = alias.toLowerCase(Locale.ENGLISH);
			known.put(prefix + ":" + alias, command);
			if (!known.containsKey(alias)) known.put(alias, command);
		}
	}

	public synchronized Command getCommand(String label) {
		return known.get(label.toLowerCase(Locale.ENGLISH));
	}

	/**
	 * Runs a command line (without its '/'): the command's permission is checked, then its executor runs. An
	 * unknown label answers "Unknown command"; a command that throws is reported and the sender told.
	 */
	public boolean dispatch(CommandSender sender, String commandLine) {
		String[] parts = commandLine.split(" ");
		if (parts.length == 0 || parts[0].length() == 0) return false;
		String label = parts[0].toLowerCase(Locale.ENGLISH);
		Command command = getCommand(label);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		String[] args = new String[parts.length - 1];
		System.arraycopy(parts, 1, args, 0, args.length);
		try {
			command.execute(sender, label, args);
		} catch (Throwable ex) {
			server.getLogger().log(Level.SEVERE, "Unhandled exception executing '" + commandLine + "' in " + command, ex);
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
			return false;
		}
		return true;
	}
}
