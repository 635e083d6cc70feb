package org.bukkit.craftbukkit.v1_12_R1;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for a running Minecraft server, for JUnit: starts a CraftServer in-process on the calling thread (the
 * test's thread becomes the main thread). Drive it with the CraftServer it gives: console(line) runs a console line
 * ("join p1 op", "p1: /sw", "click p1 11", "show p1", ...), tick(n) runs n ticks, join/quit and the CraftPlayer
 * actions, getOutput() the printed lines, stop() at the end (Bukkit.shutdown() from the plugin also stops it).
 * After stop() another server may start in the same JVM (a restart); the plugin's classes are loaded afresh from its
 * jar or folder for each server, as in a new process, so a test reaches the plugin's own statics through the loaded
 * plugin's class loader (server.getPluginManager().getPlugin("SkyWars").getClass().getClassLoader()).
 */
public final class StandInServer {

	private StandInServer() {
	}

	/**
	 * Starts a server in the folder with the named stand-in plugins (those of stubs/, e.g. "Languages") and the
	 * plugin (a jar, or a classes folder holding plugin.yml such as plugin/target/classes; null for none) besides the
	 * jars in the folder's plugins/; enables them all, then runs one tick.
	 */
	public static CraftServer start(File folder, File pluginJarOrClassesDir, String... standins) {
		CraftServer server = new CraftServer(folder);
		List<File> extra = new ArrayList<File>();
		if (pluginJarOrClassesDir != null) extra.add(pluginJarOrClassesDir.getAbsoluteFile());
		server.start(new ArrayList<String>(Arrays.asList(standins)), extra);
		if (!server.isStopped()) server.tick();
		return server;
	}
}
