package org.bukkit.craftbukkit.v1_12_R1;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for the Minecraft server's entry point: java ... org.bukkit.craftbukkit.v1_12_R1.Main [serverFolder]
 * (default "server"). Starts the server in that folder with the plugins of its plugins/ and the stand-ins its
 * server.yml names, reads console lines from standard input and runs 20 ticks a second on this thread; the process
 * ends when the server stops ("stop", Bukkit.shutdown(), or an interrupt such as Ctrl-C, which stops it cleanly).
 */
public final class Main {

	private static final long TICK_NANOS = 50000000L;
	private static volatile boolean exiting;

	private Main() {
	}

	public static void main(String[] args) {
		final CraftServer server = new CraftServer(new File(args.length > 0 ? args[0] : "server"));
		final Thread mainThread = Thread.currentThread();
		Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
			@Override
			public void run() {
				if (server.isStopped()) return;
				exiting = true;
				server.shutdown();
				try {
					mainThread.join(10000);
				} catch (InterruptedException ignored) {
				}
			}
		}, "Server shutdown"));
		server.start(null, new ArrayList<File>());
		server.getConsole().startReader(System.in);
		long next = System.nanoTime();
		while (!server.isStopped()) {
			server.getConsole().runPending();
			if (server.isShutdownRequested()) server.stop();
			if (server.isStopped()) break;
			server.tick();
			next += TICK_NANOS;
			long wait = next - System.nanoTime();
			if (wait > 0) {
				try {
					Thread.sleep(wait / 1000000L, (int) (wait % 1000000L));
				} catch (InterruptedException ex) {
					break;
				}
			} else if (wait < -40 * TICK_NANOS) {
				next = System.nanoTime();
			}
		}
		if (!server.isStopped()) server.stop();
		if (!exiting) System.exit(0);
	}
}
