package be.maximvdw.placeholderapi;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/** Stand-in for MVdWPlaceholderAPI's PlaceholderReplaceEvent: for whom a placeholder is asked. */
public class PlaceholderReplaceEvent {

	private final OfflinePlayer offlinePlayer;

	public PlaceholderReplaceEvent(OfflinePlayer offlinePlayer) {
		this.offlinePlayer = offlinePlayer;
	}

	public OfflinePlayer getOfflinePlayer() {
		return offlinePlayer;
	}

	/** The online player, or null when the player is offline. */
	public Player getPlayer() {
		return offlinePlayer == null ? null : offlinePlayer.getPlayer();
	}

	public boolean isOnline() {
		return offlinePlayer != null && offlinePlayer.isOnline();
	}
}
