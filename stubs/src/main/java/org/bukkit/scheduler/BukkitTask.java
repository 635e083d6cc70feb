package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** Stand-in for the Minecraft server's API (Bukkit): a task handed to the scheduler. */
public interface BukkitTask {

	int getTaskId();

	Plugin getOwner();

	boolean isSync();
}
