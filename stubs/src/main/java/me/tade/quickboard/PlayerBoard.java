package me.tade.quickboard;

import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Stand-in for QuickBoard's PlayerBoard: building one shows the board to the player and records it
 * in QuickBoard.instance.boards (replacing the player's older board).
 */
public class PlayerBoard {

	public final ScoreboardInfo info;
	private final Player player;
	private Scoreboard scoreboard;

	public PlayerBoard(Player player, ScoreboardInfo info) {
		this.player = player;
		this.info = info;
		this.scoreboard = draw();
		player.setScoreboard(scoreboard);
		if (QuickBoard.instance != null) QuickBoard.instance.boards.put(player, this);
	}

	/** Redraws the board (a fresh scoreboard) while the player still shows this board. */
	public void update() {
		if (player.getScoreboard() != scoreboard) return;
		scoreboard = draw();
		player.setScoreboard(scoreboard);
	}

	/** A scoreboard whose sidebar holds the title and lines (PlaceholderAPI placeholders, {player}, & colours). */
	private Scoreboard draw() {
		Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
		Objective objective = board.registerNewObjective("quickboard", "dummy");
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		objective.setDisplayName(render(info.getTitle()));
		int score = info.getLines().size();
		List<String> used = new ArrayList<>();
		for (String line : info.getLines()) {
			String entry = render(line);
			while (used.contains(entry)) entry += "\u00a7r";
			used.add(entry);
			objective.getScore(entry).setScore(score--);
		}
		return board;
	}

	/** Gives the player the main scoreboard back if this board is still shown. */
	public void remove() {
		if (player.getScoreboard() == scoreboard) player.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
	}

	private String render(String text) {
		return PlaceholderAPI.setPlaceholders(player, text.replace("{player}", player.getName()));
	}
}
