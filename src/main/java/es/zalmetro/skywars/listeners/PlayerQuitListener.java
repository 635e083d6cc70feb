/*
 * When a player quits, their record is saved and removed, every remaining player's tab list is
 * refreshed, and in a game server running in bungee mode the quit broadcast is suppressed.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.BooleanCache;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ManagerUtils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {
    @EventHandler
    public void quit(PlayerQuitEvent ev) {
        ManagerUtils.getManager(PlayerManager.class).saveAndRemovePlayer(ev.getPlayer());
        // The refresh runs after the removal, so tab lists are rebuilt once the player has left.
        for (SwPlayer player : ManagerUtils.getManager(PlayerManager.class).getPlayers()) {
            player.updateTabulator();
        }
        if(SkyWars.isGame() && CacheUtils.getCache(BooleanCache.class).isBungeeMode()) {
            // A null quit message makes Bukkit skip the broadcast.
            ev.setQuitMessage(null);
        }
    }
}
