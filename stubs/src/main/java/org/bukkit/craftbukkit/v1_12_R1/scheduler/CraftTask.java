package org.bukkit.craftbukkit.v1_12_R1.scheduler;

import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

/** Stand-in for the Minecraft server's scheduled task (Bukkit): a runnable with its next tick, its period (0 for once) and its kind (sync or async). */
public class CraftTask implements BukkitTask {

	private final int id;
	private final Plugin owner;
	private final Runnable task;
	private final boolean sync;
	final long period;
	long nextRun;
	volatile boolean cancelled;
	final AtomicInteger running = new AtomicInteger();

	CraftTask(int id, Plugin owner, Runnable task, boolean sync, long nextRun, long period) {
		this.id = id;
		this.owner = owner;
		this.task = task;
		this.sync = sync;
		this.nextRun = nextRun;
		this.period = period;
	}

	void run() {
		task.run();
	}

	@Override
	public int getTaskId() {
		return id;
	}

	@Override
	public Plugin getOwner() {
		return owner;
	}

	@Override
	public boolean isSync() {
		return sync;
	}

	@Override
	public String toString() {
		return "CraftTask(" + id + ", " + owner.getName() + ", " + (sync ? "sync" : "async") + ", period " + period + ")";
	}
}
