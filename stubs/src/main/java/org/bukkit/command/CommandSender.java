package org.bukkit.command;

import org.bukkit.permissions.Permissible;

/** Stand-in for the Minecraft server's API (Bukkit): one that commands come from (console or player). */
public interface CommandSender extends Permissible {

	void sendMessage(String message);

	String getName();
}
