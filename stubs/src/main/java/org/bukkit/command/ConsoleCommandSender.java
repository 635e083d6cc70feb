package org.bukkit.command;

/** Stand-in for the Minecraft server's API (Bukkit): the server console as a command sender. */
public interface ConsoleCommandSender extends CommandSender {
}
