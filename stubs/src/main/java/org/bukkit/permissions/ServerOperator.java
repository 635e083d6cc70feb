package org.bukkit.permissions;

/** Stand-in for the Minecraft server's API (Bukkit): something that can be a server operator. */
public interface ServerOperator {

	boolean isOp();
}
