/*
 * When a player in an arena changes language, rebuilds the arena's scoreboards and, before the
 * game starts, gives the player's lobby items again.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.languages.events.custom.PlayerChangesLanguageEvent;
import es.zalmetro.skywars.cache.ItemCache;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.gameplay.Scoreboards;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ManagerUtils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PlayerChangesLanguageListener implements Listener {
	
	@EventHandler
	public void change(PlayerChangesLanguageEvent event) {
		SwPlayer p = ManagerUtils.getManager(PlayerManager.class).getPlayer(event.getPlayer().getBukkitPlayer());
		if(!p.isInArena()) {
			return;
		}
		// The scoreboard is reset for the whole arena, not just this player. Because this comes
		// before the status check, it happens in every status.
		Scoreboards.setScoreboard(p.getArena());
		if(p.getArena().getStatus() != EnumArenaStatus.lobby && p.getArena().getStatus() != EnumArenaStatus.starting && p.getArena().getStatus() != EnumArenaStatus.cells) {
			return;
		}
		ItemCache itemCache = CacheUtils.getCache(ItemCache.class);
		itemCache.setKitItemToPlayer(p.getBukkitPlayer());
		itemCache.setExtrasItemToPlayer(p.getBukkitPlayer());
		itemCache.setLeaveItemToPlayer(p.getBukkitPlayer());
		itemCache.setVoteItemToPlayer(p.getBukkitPlayer());
		// The team item is given only when teams hold more than one player and cells have not
		// begun. For example, an arena with 2 per team in lobby status gets it; a solo arena or
		// cells status does not.
		if(p.getArena().getMaxPlayersPerTeam() <= 1 || p.getArena().getStatus() == EnumArenaStatus.cells) {
			return;
		}
		itemCache.setTeamItemToPlayer(p.getBukkitPlayer());
	}

}
