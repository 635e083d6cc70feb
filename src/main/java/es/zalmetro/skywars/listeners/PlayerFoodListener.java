/*
 * Cancels hunger changes for players inside an arena whose status is anything other than ingame,
 * so food only drains during the match; players outside arenas, and servers not in game mode, are
 * left alone.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.utils.ManagerUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;

public class PlayerFoodListener implements Listener {
	@EventHandler
	public void food(FoodLevelChangeEvent e) {
		if (!SkyWars.isGame() || !(e.getEntity() instanceof Player))
			return;
		SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer((Player) e.getEntity());
		if (player.isInArena() && !player.getArena().getStatus().equals(EnumArenaStatus.ingame)) {
			e.setCancelled(true);
		}
	}
}
