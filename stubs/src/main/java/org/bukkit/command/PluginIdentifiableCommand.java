package org.bukkit.command;

import org.bukkit.plugin.Plugin;

/** Stand-in for the Minecraft server's API (Bukkit): a command that belongs to a plugin. */
public interface PluginIdentifiableCommand {

	Plugin getPlugin();
}
