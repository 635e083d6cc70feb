package org.bukkit.command;

/** Stand-in for the Minecraft server's API (Bukkit): a command executor that also completes arguments. */
public interface TabExecutor extends TabCompleter, CommandExecutor {
}
