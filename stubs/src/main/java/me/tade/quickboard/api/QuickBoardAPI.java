package me.tade.quickboard.api;

import me.tade.quickboard.PlayerBoard;
import me.tade.quickboard.QuickBoard;

import org.bukkit.entity.Player;

/** Stand-in for QuickBoard's API: taking a player's board away. */
public class QuickBoardAPI {

	public static void removeBoard(Player player) {
		if (QuickBoard.instance == null) return;
		PlayerBoard board = QuickBoard.instance.boards.remove(player);
		if (board != null) board.remove();
	}
}
