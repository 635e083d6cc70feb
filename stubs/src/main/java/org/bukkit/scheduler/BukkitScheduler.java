package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Minecraft server's API (Bukkit): runs tasks on the main server thread by ticks (20 a
 * second), or on other threads for the asynchronous ones. Delays and periods are in ticks.
 */
public interface BukkitScheduler {

	BukkitTask runTask(Plugin plugin, Runnable task) throws IllegalArgumentException;

	BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) throws IllegalArgumentException;

	BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) throws IllegalArgumentException;

	BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) throws IllegalArgumentException;

	BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) throws IllegalArgumentException;

	/** Returns the task id, or -1 when it could not be scheduled. */
	int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);

	void cancelTask(int taskId);

	void cancelTasks(Plugin plugin);
}
