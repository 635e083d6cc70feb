package be.maximvdw.featherboard.api;

import be.maximvdw.featherboard.FeatherBoard;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

/** Stand-in for FeatherBoard's API: whether a player's board is shown (toggled), and switching it. */
public class FeatherBoardAPI {

	private static final Set<UUID> hidden = ConcurrentHashMap.newKeySet();

	/** Shows the board when hidden, hides it when shown. */
	public static void toggle(Player player) {
		boolean show = hidden.remove(player.getUniqueId());
		if (!show) hidden.add(player.getUniqueId());
		FeatherBoard plugin = FeatherBoard.getInstance();
		if (plugin == null) return;
		if (show) plugin.show(player);
		else plugin.hide(player);
	}

	/** True while the player's board is shown. */
	public static boolean isToggled(Player player) {
		return !hidden.contains(player.getUniqueId());
	}
}
