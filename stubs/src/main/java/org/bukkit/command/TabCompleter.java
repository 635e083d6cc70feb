package org.bukkit.command;

import java.util.List;

/** Stand-in for the Minecraft server's API (Bukkit): completes a command's last argument; null means the default (player names). */
public interface TabCompleter {

	List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
