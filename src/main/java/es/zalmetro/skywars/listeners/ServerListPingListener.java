/*
 * On a game server in bungee mode, rewrites the server-list ping. The MOTD becomes the bungee
 * arena's status text in the default language, with {ARENA} and {PLAYERS} filled in, and the max
 * player count is set to the arena's limit.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.languages.Languages;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.BooleanCache;
import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ManagerUtils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerListPingEvent;

public class ServerListPingListener implements Listener {

	@EventHandler
	public void ping(ServerListPingEvent event){
		if(!SkyWars.isGame()) return;
		if(!CacheUtils.getCache(BooleanCache.class).isBungeeMode()) return;
		Arena arena=ManagerUtils.getManager(ArenaManager.class).getBungeeArena();
		// {PLAYERS} becomes the size of the alive-player list, so 3 alive players gives "3".
		event.setMotd(arena.getStatus().getDisplayName(Languages.getDefaultLanguage()).replace("{ARENA}", arena.getName()).replace("{PLAYERS}", String.valueOf(arena.getAlivePlayers().size())));
		event.setMaxPlayers(arena.getMaxPlayers());
	}

}
