package org.bukkit.craftbukkit.v1_12_R1.scheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Stand-in for the Minecraft server's scheduler (Bukkit): tasks by tick, 20 ticks a second. heartbeat() runs one
 * tick on the main thread: the tasks that are due, in the order of their tick, then of their id (a task scheduled
 * during a tick runs at the next one at the earliest; a period of 0 counts as 1). Async tasks run on a thread
 * pool: at once when their delay is 0, else when their tick comes.
 */
public class CraftScheduler implements BukkitScheduler {

	private static final Comparator<CraftTask> ORDER = new Comparator<CraftTask>() {
		@Override
		public int compare(CraftTask a, CraftTask b) {
			if (a.nextRun != b.nextRun) return a.nextRun < b.nextRun ? -1 : 1;
			return a.getTaskId() - b.getTaskId();
		}
	};

	private final Logger logger;
	/** The tasks not finished yet (waiting or running), by id. */
	private final Map<Integer, CraftTask> tasks = new LinkedHashMap<Integer, CraftTask>();
	private final List<CraftTask> queued = new ArrayList<CraftTask>();
	private final AtomicInteger ids = new AtomicInteger();
	private final ExecutorService pool;
	private long currentTick;

	public CraftScheduler(Logger logger) {
		this.logger = logger;
		this.pool = Executors.newCachedThreadPool(new ThreadFactory() {
			private final AtomicInteger count = new AtomicInteger();

			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "Craft Scheduler Thread - " + count.incrementAndGet());
				thread.setDaemon(true);
				return thread;
			}
		});
	}

	/** The number of ticks run so far. */
	public synchronized long getCurrentTick() {
		return currentTick;
	}

	/** Runs one tick: the sync tasks due now run here; async tasks due now go to the pool. */
	public void heartbeat() {
		List<CraftTask> due = new ArrayList<CraftTask>();
		synchronized (this) {
			currentTick++;
			for (Iterator<CraftTask> it = queued.iterator(); it.hasNext();) {
				CraftTask task = it.next();
				if (task.nextRun <= currentTick) {
					due.add(task);
					it.remove();
				}
			}
		}
		Collections.sort(due, ORDER);
		for (CraftTask task : due) {
			if (task.cancelled) continue;
			if (task.isSync()) {
				task.running.incrementAndGet();
				try {
					task.run();
				} catch (Throwable ex) {
					logger.log(Level.WARNING, "Task #" + task.getTaskId() + " for " + task.getOwner().getDescription().getFullName() + " generated an exception", ex);
				} finally {
					task.running.decrementAndGet();
				}
				afterRun(task);
			} else {
				runAsync(task);
			}
		}
	}

	/** Queues a repeating task again, or finishes a one-shot or cancelled one. */
	private synchronized void afterRun(CraftTask task) {
		if (task.period > 0 && !task.cancelled) {
			task.nextRun = currentTick + task.period;
			if (!queued.contains(task)) queued.add(task);
		} else if (task.running.get() == 0) {
			task.cancelled = true;
			tasks.remove(task.getTaskId());
		}
	}

	private void runAsync(final CraftTask task) {
		task.running.incrementAndGet();
		if (task.period > 0) afterRun(task);
		try {
			pool.execute(new Runnable() {
				@Override
				public void run() {
					try {
						task.run();
					} catch (Throwable ex) {
						logger.log(Level.WARNING, "Plugin " + task.getOwner().getDescription().getFullName() + " generated an exception while executing task " + task.getTaskId(), ex);
					} finally {
						task.running.decrementAndGet();
					}
					if (task.period <= 0) afterRun(task);
				}
			});
		} catch (java.util.concurrent.RejectedExecutionException ex) {
			task.running.decrementAndGet();
		}
	}

	private CraftTask schedule(Plugin plugin, Runnable runnable, boolean sync, long delay, long period) {
		if (plugin == null) throw new IllegalArgumentException("Plugin cannot be null");
		if (runnable == null) throw new IllegalArgumentException("Task cannot be null");
		if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register task while disabled");
		if (delay < 0) delay = 0;
		if (period == 0) period = 1;
		else if (period < 0) period = -1;
		CraftTask task;
		synchronized (this) {
			task = new CraftTask(ids.incrementAndGet(), plugin, runnable, sync, currentTick + Math.max(delay, 1), period);
			tasks.put(task.getTaskId(), task);
			if (sync || delay > 0) queued.add(task);
		}
		if (!sync && delay == 0) runAsync(task);
		return task;
	}

	@Override
	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return schedule(plugin, task, true, 0, -1);
	}

	@Override
	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		return schedule(plugin, task, true, delay, -1);
	}

	@Override
	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(plugin, task, true, delay, period);
	}

	@Override
	public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
		return schedule(plugin, task, false, 0, -1);
	}

	@Override
	public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(plugin, task, false, delay, period);
	}

	@Override
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return schedule(plugin, task, true, delay, -1).getTaskId();
	}

	@Override
	public synchronized void cancelTask(int taskId) {
		CraftTask task = tasks.remove(taskId);
		if (task == null) return;
		task.cancelled = true;
		queued.remove(task);
	}

	@Override
	public synchronized void cancelTasks(Plugin plugin) {
		for (CraftTask task : new ArrayList<CraftTask>(tasks.values())) {
			if (task.getOwner() == plugin) cancelTask(task.getTaskId());
		}
	}

	/** Drops every task and waits up to the given time for the async ones still running. */
	public void shutdown(long waitMillis) {
		synchronized (this) {
			for (CraftTask task : tasks.values()) task.cancelled = true;
			tasks.clear();
			queued.clear();
		}
		pool.shutdown();
		try {
			pool.awaitTermination(waitMillis, TimeUnit.MILLISECONDS);
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
	}
}
