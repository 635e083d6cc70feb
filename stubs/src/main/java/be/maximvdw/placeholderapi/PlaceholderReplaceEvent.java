package be.maximvdw.placeholderapi;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/** Stand-in for MVdWPlaceholderAPI's PlaceholderReplaceEvent: which placeholder is asked for, and for whom. */
public class PlaceholderReplaceEvent {

	private final OfflinePlayer offlinePlayer;
	private final String placeholder;

	public PlaceholderReplaceEvent(OfflinePlayer offlinePlayer, String placeholder) {
		this.offlinePlayer = offlinePlayer;
		this.placeholder = placeholder;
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
