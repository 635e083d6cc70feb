package es.zalmetro.skywars.utils;

import org.bukkit.Bukkit;

public class TaskUtils {

	/**
	 * With FastAsyncWorldEdit enabled the task runs on FAWE's async pool; otherwise it runs at once
	 * on the calling thread.
	 */
	public static void runAsyncIfFAWE(Runnable runnable) {
		if (Bukkit.getPluginManager().isPluginEnabled("FastAsyncWorldEdit")) {
			FAWEAsync.run(runnable);
			return;
		}
		runnable.run();
	}
}
