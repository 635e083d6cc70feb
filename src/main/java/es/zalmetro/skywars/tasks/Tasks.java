/*
 * Starts the repeating tasks at most once. Delays and periods are in ticks, 20 to a second, so the
 * sign task's period of 50 runs every 2.5 seconds.
 */
package es.zalmetro.skywars.tasks;

import es.zalmetro.skywars.SkyWars;

public class Tasks {
	private static boolean loaded = false;
	
	public static void load() {
		// The loaded flag turns any later call into a no-op, so no timer is scheduled twice.
		if (loaded) return;
		loaded = true;
		// The arena and tab-list timers run only on a game server, and sign checking runs only on
		// a lobby server.
		if (SkyWars.isGame()) {
			new ArenaTask().runTaskTimer(SkyWars.getInstance(), 0, 20);
			new TabulatorTask().runTaskTimer(SkyWars.getInstance(), 20, 20);
		}
		new PlayerTask().runTaskTimer(SkyWars.getInstance(), 1, 1);
		new SpecialItemsTask().runTaskTimer(SkyWars.getInstance(), 10, 10);
		if (SkyWars.isLobby())
			new SignTask().runTaskTimer(SkyWars.getInstance(), 0, 50);
		
	}
}
