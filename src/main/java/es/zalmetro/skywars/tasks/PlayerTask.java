/*
 * Once per run, counts down each player's invincibility, pending-leave and special-item delay
 * ticks. Tasks schedules it every tick, so each counter drops by one per server tick.
 */
package es.zalmetro.skywars.tasks;

import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.utils.ManagerUtils;

import org.bukkit.scheduler.BukkitRunnable;

public class PlayerTask extends BukkitRunnable {
	PlayerManager manager = ManagerUtils.getManager(PlayerManager.class);
	@Override
	public void run() {
		for (SwPlayer player : manager.getPlayers()) {
			if (player.isInvincible())
				player.setInvincibleTicks(player.getInvincibleTicks() - 1);
			// A leave-tick value of -1 means no leave is pending. When it reaches 0 the player is
			// removed from the arena; until then it only counts down.
			if (player.isInArena() && player.getLeaveTicks() != -1) {
				if (player.getLeaveTicks() == 0)
					player.getArena().leave(player, false);
				else player.setLeaveTicks(player.getLeaveTicks() - 1);
			}
			if (player.canUseSpecialItem()) {
				player.setSpecialItemDelayTicks(player.getSpecialItemDelayTicks() - 1);
			}
		}
	}
}
