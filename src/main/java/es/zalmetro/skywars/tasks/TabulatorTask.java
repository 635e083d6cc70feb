/*
 * Refreshes every player's tab list on each run. Any exception ends that run's pass without being
 * reported.
 */
package es.zalmetro.skywars.tasks;

import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.utils.ManagerUtils;

import org.bukkit.scheduler.BukkitRunnable;

public class TabulatorTask extends BukkitRunnable {
	@Override
	public void run() {
		try {
			ManagerUtils.getManager(PlayerManager.class).getPlayers().forEach(SwPlayer::updateTabulator);
		} catch(Exception e) {}
	}
}
