/*
 * Gives other plugins a static entry point that forwards each call, on every call, to the SkyWars
 * flags, the PlayerManager, the BooleanCache or an EnumManagerType constant, and holds no state of
 * its own.
 */
package es.zalmetro.skywars.api;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.BooleanCache;
import es.zalmetro.skywars.enums.EnumManagerType;
import es.zalmetro.skywars.managers.Manager;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.objects.DataPlayer;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.Set;

import org.bukkit.entity.Player;

public class SwAPI {

	public static boolean isGame() {
		return SkyWars.isGame();
	}
	
	public static boolean isLobby() {
		return SkyWars.isLobby();
	}
	
	public static Set<DataPlayer> getDataPlayers(){
		return ManagerUtils.getManager(PlayerManager.class).getDataPlayers();
	}
	
	public static DataPlayer getDataPlayer(Player player) {
		return ManagerUtils.getManager(PlayerManager.class).getDataPlayer(player);
	}
	
	public static boolean isNewVersion() {
		return CacheUtils.getCache(BooleanCache.class).isNewVersion();
	}
	
	/**
	 * Asks the enum constant for its manager instead of going through ManagerUtils.
	 */
	public static Manager getManager(EnumManagerType type) {
		return type.getManager();
	}
	
	/**
	 * Maps a Bukkit player to the plugin's SwPlayer wrapper as the PlayerManager holds it.
	 */
	public static SwPlayer parsePlayer(Player player) {
		return ManagerUtils.getManager(PlayerManager.class).getPlayer(player);
	}
	
}
