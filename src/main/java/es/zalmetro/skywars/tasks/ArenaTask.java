/*
 * On each run, every arena's players get their client time set to the arena's game time, and the
 * arena world's clock is set to that same value. An arena that is in game but has no players left
 * is reset.
 */
package es.zalmetro.skywars.tasks;

import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.utils.ManagerUtils;

import org.bukkit.scheduler.BukkitRunnable;

public class ArenaTask extends BukkitRunnable {
	@Override
	public void run() {
		for (Arena arena : ManagerUtils.getManager(ArenaManager.class).getArenas()) {
			arena.getPlayers().forEach(p -> p.getBukkitPlayer().setPlayerTime(arena.getGameTime(), false));
			arena.getWorld().setTime(arena.getGameTime());
			// The isResetting check stops a second reset from starting on a later run while one is
			// still in progress.
			if (arena.getPlayers().size() == 0 && arena.getStatus().equals(EnumArenaStatus.ingame) && !arena.isResetting())
				arena.reset();
		}
	}
}
