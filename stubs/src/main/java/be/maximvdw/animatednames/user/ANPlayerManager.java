package be.maximvdw.animatednames.user;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

/** Stand-in for AnimatedNames' player manager: one ANPlayerData per online player. */
public class ANPlayerManager {

	private static ANPlayerManager instance;
	private final Map<UUID, ANPlayerData> players = new ConcurrentHashMap<>();

	/** The manager while AnimatedNames is enabled, else null. */
	public static ANPlayerManager getInstance() {
		return instance;
	}

	public static void setInstance(ANPlayerManager manager) {
		instance = manager;
	}

	/** The player's data, created on first use. */
	public ANPlayerData getPlayerData(Player player) {
		return players.computeIfAbsent(player.getUniqueId(), k -> new ANPlayerData(player));
	}

	public void removePlayerData(Player player) {
		players.remove(player.getUniqueId());
	}
}
