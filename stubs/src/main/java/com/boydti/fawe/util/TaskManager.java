package com.boydti.fawe.util;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/** Stand-in for FAWE's TaskManager: runs work off the main thread (through the FAWE stand-in plugin's scheduler, or a plain thread). */
public class TaskManager {

	public static final TaskManager IMP = new TaskManager();

	public void async(Runnable runnable) {
		Plugin fawe = Bukkit.getServer() == null ? null : Bukkit.getPluginManager().getPlugin("FastAsyncWorldEdit");
		if (fawe != null && fawe.isEnabled()) {
			Bukkit.getScheduler().runTaskAsynchronously(fawe, runnable);
		} else {
			Thread thread = new Thread(runnable, "FAWE async");
			thread.setDaemon(true);
			thread.start();
		}
	}
}
