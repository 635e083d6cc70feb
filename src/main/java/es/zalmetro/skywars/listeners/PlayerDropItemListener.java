/*
 * Cancels item drops by players inside an arena whose status is anything but ingame, while
 * SkyWars.isGame() is true. Players outside arenas drop items normally.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.utils.ManagerUtils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;

public class PlayerDropItemListener implements Listener {
	@EventHandler
	public void drop(PlayerDropItemEvent e) {
		if (!SkyWars.isGame())
			return;

		final SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer(e.getPlayer());
		if (player.isInArena()) {
			if (!player.getArena().getStatus().equals(EnumArenaStatus.ingame)) {
				e.setCancelled(true);
			}
		}
	}
}
