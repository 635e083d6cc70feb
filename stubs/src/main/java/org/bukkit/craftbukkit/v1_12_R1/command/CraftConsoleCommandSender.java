package org.bukkit.craftbukkit.v1_12_R1.command;

import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;

/** Stand-in for the Minecraft server's console as a command sender (Bukkit): an operator with every permission; what it is sent is printed without colours. */
public class CraftConsoleCommandSender implements ConsoleCommandSender {

	private final CraftServer server;

	public CraftConsoleCommandSender(CraftServer server) {
		this.server = server;
	}

	@Override
	public void sendMessage(String message) {
		if (message == null) return;
		for (String line : message.split("\n", -1)) server.print(ChatColor.stripColor(line));
	}

	@Override
	public String getName() {
		return "CONSOLE";
	}

	@Override
	public boolean hasPermission(String name) {
		return true;
	}

	@Override
	public boolean isOp() {
		return true;
	}
}
