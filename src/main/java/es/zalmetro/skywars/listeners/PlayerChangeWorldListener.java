/*
 * On a game server, any world change refreshes every player's tab list. It then takes the mover
 * out of their arena when the world they are now in is not the arena's world.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.utils.ManagerUtils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;

public class PlayerChangeWorldListener implements Listener{
	
	@EventHandler
	public void change(PlayerChangedWorldEvent event) {
		if(!SkyWars.isGame()) {
			return;
		}
		ManagerUtils.getManager(PlayerManager.class).getPlayers().forEach(SwPlayer::updateTabulator);
		try {
			SwPlayer p = ManagerUtils.getManager(PlayerManager.class).getPlayer(event.getPlayer());
			if(!p.isInArena()) {
				return;
			}
			// Compared by world name; a player still in the arena world stays in the arena.
			if(p.getLocation().getWorldName().equals(p.getArena().getWorld().getName())) {
				return;
			}
			p.getArena().leave(p, false);
		}catch(Exception e) {
			
		}
	}

}
