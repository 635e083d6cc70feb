package org.bukkit.permissions;

/** Stand-in for the Minecraft server's API (Bukkit): something that has permissions. */
public interface Permissible extends ServerOperator {

	/** Whether the permission node is granted (operators hold all by default). */
	boolean hasPermission(String name);
}
