/*
 * Prepares players as they connect. At login on a game server in bungee mode, entry is refused
 * when the bungee arena cannot accept players, with ops exempt. On join the player's SwPlayer is
 * loaded, the player may be teleported to the lobby, and every tab list is refreshed. Then, in
 * bungee game mode, the player is sent into the bungee arena, or, while it is being set up,
 * teleported there after a delay.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.BooleanCache;
import es.zalmetro.skywars.cache.LocationCache;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwLocation;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ManagerUtils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerJoinListener implements Listener {

	@EventHandler
	public void preLogin(PlayerLoginEvent e) {
		BooleanCache bc = CacheUtils.getCache(BooleanCache.class);
		if (!SkyWars.isGame()) {
			return;
		}
		if (bc.isBungeeMode()) {
			Arena a = ManagerUtils.getManager(ArenaManager.class).getBungeeArena();
			// canJoin is told whether spectating is active. The kick message comes from the arena.
			if (!a.canJoin(CacheUtils.getCache(BooleanCache.class).isSpectActive()) && !e.getPlayer().isOp()) {
				e.disallow(PlayerLoginEvent.Result.KICK_OTHER, a.getDisallowMessage());
			}
		}
	}

	@EventHandler
	public void join(PlayerJoinEvent e) {
		// Loading runs before anything else in this handler looks up the player's SwPlayer.
		ManagerUtils.getManager(PlayerManager.class).loadNewPlayer(e.getPlayer());
		BooleanCache bc = CacheUtils.getCache(BooleanCache.class);
		boolean processed = false;
		if (SkyWars.isGame()) {
			// processed is true when the player logs in at a location inside an arena. On a lobby
			// server, outside bungee mode, this forces a lobby teleport even when tpToLobbyOnJoin
			// is off.
			processed = ManagerUtils.getManager(ArenaManager.class).getArenaByLocation(e.getPlayer().getLocation())!=null;
		}
		if (SkyWars.isLobby() && (bc.tpToLobbyOnJoin() || processed) && !bc.isBungeeMode()) {
			LocationCache lc = CacheUtils.getCache(LocationCache.class);
			if (lc.isLobbySet()) {
				e.getPlayer().teleport(lc.getLobby().getLocation());
			}
		}
		// Every online SwPlayer's tab list is refreshed so it reflects the newcomer.
		ManagerUtils.getManager(PlayerManager.class).getPlayers().forEach(SwPlayer::updateTabulator);
		if (!SkyWars.isGame() || !bc.isBungeeMode()) {
			return;
		}
		// In bungee game mode the join message is suppressed.
		e.setJoinMessage(null);
		final Arena bungeeArena = ManagerUtils.getManager(ArenaManager.class).getBungeeArena();
		final SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer(e.getPlayer());
		// While the arena is in setting status, a task runs 20 ticks later. It teleports the
		// player to the arena lobby, or to (0, 100, 0) in the arena world when no lobby is set,
		// then sends the arena's to-do list.
		if (bungeeArena.getStatus().equals(EnumArenaStatus.setting)) {
			new BukkitRunnable() {
				@Override
				public void run() {
					if (bungeeArena.getLobby() == null) {
						player.teleport(new SwLocation(bungeeArena.getWorld(), 0, 100, 0, 0, 0f));
					} else {
						player.teleport(bungeeArena.getLobby());
					}
					bungeeArena.sendToDo(e.getPlayer());
				}
			}.runTaskLater(SkyWars.getInstance(), 20);
		} else {
			// Otherwise the player joins the bungee arena at once.
			bungeeArena.join(player);
		}
	}
}
