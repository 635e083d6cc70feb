/*
 * Only /papi parse and /papi list are answered here. Any other arguments get the usage line.
 * PlaceholderAPI's own /papi command has further subcommands, such as reload and ecloud.
 */
package me.clip.placeholderapi;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the PlaceholderAPI plugin: /papi parse <player|me> <text> shows the text with its
 * placeholders replaced; /papi list shows the registered identifiers.
 */
public class PlaceholderAPIPlugin extends JavaPlugin implements CommandExecutor {

	@Override
	public void onEnable() {
		if (getCommand("placeholderapi") != null) getCommand("placeholderapi").setExecutor(this);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (args.length == 1 && args[0].equalsIgnoreCase("list")) {
			sender.sendMessage("§eRegistered placeholder hooks: §f" + String.join(", ", PlaceholderAPI.getRegisteredPlaceholderPlugins()));
			return true;
		}
		if (args.length < 3 || !args[0].equalsIgnoreCase("parse")) {
			sender.sendMessage("§eUsage: /papi parse <player|me> <text> | /papi list");
			return true;
		}
		Player player = args[1].equalsIgnoreCase("me") && sender instanceof Player ? (Player) sender : Bukkit.getPlayer(args[1]);
		if (player == null) {
			sender.sendMessage("§cPlayer " + args[1] + " is not online.");
			return true;
		}
		StringBuilder text = new StringBuilder();
		for (int i = 2; i < args.length; i++) text.append(i > 2 ? " " : "").append(args[i]);
		sender.sendMessage(PlaceholderAPI.setPlaceholders(player, text.toString()));
		return true;
	}
}
