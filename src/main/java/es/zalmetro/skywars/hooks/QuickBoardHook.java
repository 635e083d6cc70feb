/*
 * Caches the QuickBoard boards of players outside an arena so they can be restored later. A
 * repeating task copies boards from QuickBoard into the players map, disableBoard removes a live
 * board, and enableBoard rebuilds one from the cached info. load must run before unload, because
 * unload cancels the task that load creates.
 */
package es.zalmetro.skywars.hooks;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.HashMap;
import java.util.Map;

import me.tade.quickboard.PlayerBoard;
import me.tade.quickboard.QuickBoard;
import me.tade.quickboard.api.QuickBoardAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class QuickBoardHook implements Hook, Listener{

	private Map<Player, PlayerBoard> players;
	private boolean loaded = false;
	private BukkitTask task;
	
	@Override
	public void load() {
		// Each load replaces the map, so a reload starts with an empty cache.
		players = new HashMap<>();
		// Refreshes the cache every 20 ticks, starting at once, until unload.
		task = new BukkitRunnable() {
			@Override
			public void run() {
				updateBoards();
			}
		}.runTaskTimer(SkyWars.getInstance(), 0L, 20L);
		loaded = true;
	}

	@Override
	public void unload() {
		loaded = false;
		Bukkit.getScheduler().cancelTask(task.getTaskId());
	}
	@Override
	public void onMultiSkyWarsDisable() {
	}

	@Override
	public boolean isLoaded() {
		return loaded;
	}
	public void updateBoards() {
		// Players inside an arena are skipped, so their entry keeps the board cached before they
		// joined.
		ManagerUtils.getManager(PlayerManager.class).getPlayers().stream()
				.filter(player -> !player.isInArena() && QuickBoard.instance.boards.containsKey(player.getBukkitPlayer()))
				.forEach(player -> {
					PlayerBoard board = QuickBoard.instance.boards.get(player.getBukkitPlayer());
					players.put(player.getBukkitPlayer(), board);
				});
	}
	/**
	 * After this call, enableBoard does nothing for the player until a later refresh caches a
	 * board again.
	 */
	public void removeBoard(Player p) {
		this.players.remove(p);
	}
	public void disableBoard(Player p) {
		QuickBoardAPI.removeBoard(p);
	}
	public void enableBoard(Player p) {
		// Does nothing for a player who has no cached board.
		if(this.players.containsKey(p)) {
			PlayerBoard board = this.players.get(p);
			new PlayerBoard(p, board.info);
		}
	}

}
