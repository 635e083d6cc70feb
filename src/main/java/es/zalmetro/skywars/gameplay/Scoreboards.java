package es.zalmetro.skywars.gameplay;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.arenaevents.ArenaEvent;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.enums.EnumUpdateScoreboard;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwKit;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.objects.SwTeam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * The sidebar of the players in an arena, drawn on each player's own scoreboard (objective
 * "objective", made by SwPlayer). There is one board per phase: "lobby" (lobby, starting and
 * cells), "game" (ingame) and "finish" (finishing). Its title and lines are messages of the
 * player's language: scoreboard.<board>.title, and scoreboard.<board>.lines (solo arenas) or
 * scoreboard.<board>.teamLines (team arenas; the finish board has only lines), one sidebar line
 * per line of the message, at most 15. Lines hold placeholders such as {COUNTDOWN} or {KILLS};
 * an update of one value (EnumUpdateScoreboard) redraws only the players whose board shows that
 * placeholder. Every call made off the server thread is carried out on it.
 */
public class Scoreboards {

	/**
	 * Sidebar entries currently shown on each scoreboard, so the ones that change can be removed.
	 */
	private static final Map<Scoreboard, List<String>> shown = Collections.synchronizedMap(new WeakHashMap<Scoreboard, List<String>>());

	/**
	 * Shows and draws the sidebar of every player in the arena, for the arena's current phase.
	 */
	public static void setScoreboard(Arena arena) {
		if (runLater(() -> setScoreboard(arena)))
			return;
		for (SwPlayer player : arena.getPlayers())
			show(arena, player);
	}

	/**
	 * Shows and draws the sidebar of one player of the arena.
	 */
	public static void setScoreboard(Arena arena, SwPlayer player) {
		if (runLater(() -> setScoreboard(arena, player)))
			return;
		show(arena, player);
	}

	/**
	 * Redraws the sidebar of the arena's players whose board shows the given value.
	 */
	public static void updateArena(Arena arena, EnumUpdateScoreboard type) {
		if (runLater(() -> updateArena(arena, type)))
			return;
		for (SwPlayer player : arena.getPlayers())
			update(arena, player, type);
	}

	/**
	 * Redraws the player's sidebar if the player is in an arena and the board shows the value.
	 */
	public static void updatePlayer(SwPlayer player, EnumUpdateScoreboard type) {
		if (runLater(() -> updatePlayer(player, type)))
			return;
		if (player.isInArena())
			update(player.getArena(), player, type);
	}

	/**
	 * A number of seconds as message scoreboard.timeFormat ({0} minutes, {1} seconds with two
	 * digits) in the player's language, coloured red up to redSeconds, yellow up to
	 * yellowSeconds and green above.
	 */
	public static String getTime(Arena arena, int seconds, Player player, int redSeconds, int yellowSeconds) {
		if (seconds < 0)
			seconds = 0;
		ChatColor color = seconds <= redSeconds ? ChatColor.RED : seconds <= yellowSeconds ? ChatColor.YELLOW : ChatColor.GREEN;
		int rest = seconds % 60;
		return color + SendManager.getMessage("scoreboard.timeFormat", player, SkyWars.getInstance(), seconds / 60,
				(rest < 10 ? "0" : "") + rest);
	}

	/**
	 * Runs the task on the server thread at the next tick when called from another thread.
	 * Returns true when the task was handed on.
	 */
	private static boolean runLater(Runnable task) {
		if (Bukkit.isPrimaryThread())
			return false;
		try {
			new BukkitRunnable() {
				@Override
				public void run() {
					task.run();
				}
			}.runTask(SkyWars.getInstance());
		} catch (Exception ignored) {
			// The plugin is being disabled: nothing to draw any more.
		}
		return true;
	}

	private static void show(Arena arena, SwPlayer player) {
		if (player.getArena() != arena)
			return;
		player.activateScoreboard();
		draw(arena, player);
	}

	private static void update(Arena arena, SwPlayer player, EnumUpdateScoreboard type) {
		if (player.getArena() != arena)
			return;
		String board = getBoard(arena);
		if (board == null)
			return;
		Player p = player.getBukkitPlayer();
		String text = SendManager.getMessage("scoreboard." + board + ".title", p, SkyWars.getInstance())
				+ SendManager.getMessage(getLinesKey(arena, board), p, SkyWars.getInstance());
		if (text.contains(type.getReplace()))
			draw(arena, player);
	}

	/**
	 * The board of the arena's phase, or null when the arena has no sidebar (setting).
	 */
	private static String getBoard(Arena arena) {
		switch (arena.getStatus()) {
		case lobby:
		case starting:
		case cells:
			return "lobby";
		case ingame:
			return "game";
		case finishing:
			return "finish";
		default:
			return null;
		}
	}

	private static String getLinesKey(Arena arena, String board) {
		if (board.equals("finish") || arena.isSolo())
			return "scoreboard." + board + ".lines";
		return "scoreboard." + board + ".teamLines";
	}

	/**
	 * Writes the title and lines. Each line gets an invisible colour code of its own at the end,
	 * so equal lines (blank ones) stay separate entries; entries no longer shown are removed
	 * after the new ones are set, so the sidebar does not flicker.
	 */
	private static void draw(Arena arena, SwPlayer player) {
		Scoreboard scoreboard = player.getScoreboard();
		if (scoreboard == null)
			return;
		Objective objective = scoreboard.getObjective("objective");
		if (objective == null) {
			objective = scoreboard.registerNewObjective("objective", "dummy");
			objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		}
		List<String> lines = new ArrayList<>();
		String board = getBoard(arena);
		if (board != null) {
			Player p = player.getBukkitPlayer();
			String title = replace(SendManager.getMessage("scoreboard." + board + ".title", p, SkyWars.getInstance()), arena, player);
			// Sidebar titles hold at most 32 characters, entries at most 40.
			objective.setDisplayName(limit(title, 32));
			String[] raw = SendManager.getMessage(getLinesKey(arena, board), p, SkyWars.getInstance()).split("\n");
			int count = Math.min(raw.length, 15);
			for (int i = 0; i < count; i++)
				lines.add(limit(replace(raw[i], arena, player), 38) + ChatColor.values()[i]);
			for (int i = 0; i < count; i++)
				objective.getScore(lines.get(i)).setScore(count - i);
		}
		List<String> old = shown.put(scoreboard, lines);
		if (old == null)
			return;
		for (String entry : old) {
			if (!lines.contains(entry))
				scoreboard.resetScores(entry);
		}
	}

	/**
	 * Cuts the text to the length without leaving half a colour code at the end.
	 */
	private static String limit(String text, int length) {
		if (text.length() <= length)
			return text;
		text = text.substring(0, length);
		return text.endsWith(String.valueOf(ChatColor.COLOR_CHAR)) ? text.substring(0, length - 1) : text;
	}

	/**
	 * Fills the placeholders of a board line:
	 * {ARENA} arena name, {STATUS} arena status, {PLAYERS} players (alive ones once the cells
	 * open), {MAX} / {MIN} most and fewest players, {TEAMS} teams still alive, {COUNTDOWN} the
	 * countdown of the phase (scoreboard.lobby.waiting while not starting), {KIT} selected kit of
	 * the arena's mode (scoreboard.noKit), {COINS} coins, {KILLS} kills in this game, {TEAM}
	 * team name (scoreboard.noTeam), {TEAMMATES} alive players of the team, {EVENT} / {ETIME}
	 * next arena event and the time until it (scoreboard.game.noEvent and "-" when none),
	 * {WINNER} winner of the game (scoreboard.finish.draw when none).
	 */
	private static String replace(String text, Arena arena, SwPlayer player) {
		if (text.indexOf('{') < 0)
			return text;
		Player p = player.getBukkitPlayer();
		EnumArenaStatus status = arena.getStatus();
		boolean waiting = status == EnumArenaStatus.lobby || status == EnumArenaStatus.starting;
		text = text.replace("{ARENA}", arena.getName())
				.replace("{PLAYERS}", String.valueOf(waiting ? arena.getPlayers().size() : arena.getAlivePlayers().size()))
				.replace("{MAX}", String.valueOf(arena.getMaxPlayers()))
				.replace("{MIN}", String.valueOf(arena.getMinPlayers()))
				.replace("{COINS}", String.valueOf(player.getDataCoins()))
				.replace("{KILLS}", String.valueOf(player.getGameKills()));
		if (text.contains("{STATUS}"))
			text = text.replace("{STATUS}", status.getDisplayName(p));
		if (text.contains("{TEAMS}"))
			text = text.replace("{TEAMS}", String.valueOf(arena.getAliveTeams().size()));
		if (text.contains("{COUNTDOWN}")) {
			String countdown;
			if (status == EnumArenaStatus.lobby)
				countdown = SendManager.getMessage("scoreboard.lobby.waiting", p, SkyWars.getInstance());
			else if (status == EnumArenaStatus.ingame)
				countdown = getTime(arena, arena.getCountdown(), p, 20, 60);
			else
				countdown = getTime(arena, arena.getCountdown(), p, 5, 10);
			text = text.replace("{COUNTDOWN}", countdown);
		}
		if (text.contains("{KIT}")) {
			SwKit kit = arena.isLucky() ? player.getSelectedLuckyKit() : player.getSelectedNormalKit();
			text = text.replace("{KIT}", kit != null ? ChatColor.translateAlternateColorCodes('&', kit.getName())
					: SendManager.getMessage("scoreboard.noKit", p, SkyWars.getInstance()));
		}
		if (text.contains("{TEAM}")) {
			SwTeam team = player.getTeam();
			text = text.replace("{TEAM}", team != null ? team.getColorDisplayName()
					: SendManager.getMessage("scoreboard.noTeam", p, SkyWars.getInstance()));
		}
		if (text.contains("{TEAMMATES}")) {
			SwTeam team = player.getTeam();
			text = text.replace("{TEAMMATES}", String.valueOf(team != null ? team.getAlivePlayers().size() : 0));
		}
		if (text.contains("{EVENT}") || text.contains("{ETIME}")) {
			// The countdown runs down, so the next event is the one with the highest start second
			// still below the countdown (before the game, the first one of the game).
			int from = status == EnumArenaStatus.ingame ? arena.getCountdown() : arena.getIngameCountdown() + 1;
			ArenaEvent next = null;
			for (ArenaEvent event : arena.getEvents()) {
				if (event.getStartSecond() < from && (next == null || event.getStartSecond() > next.getStartSecond()))
					next = event;
			}
			if (next == null) {
				text = text.replace("{EVENT}", SendManager.getMessage("scoreboard.game.noEvent", p, SkyWars.getInstance()))
						.replace("{ETIME}", "-");
			} else {
				int seconds = (status == EnumArenaStatus.ingame ? arena.getCountdown() : arena.getIngameCountdown()) - next.getStartSecond();
				text = text.replace("{EVENT}", next.getName(p)).replace("{ETIME}", getTime(arena, seconds, p, 20, 60));
			}
		}
		if (text.contains("{WINNER}")) {
			String winner = SendManager.getMessage("scoreboard.finish.draw", p, SkyWars.getInstance());
			if (arena.hasWinner()) {
				SwTeam team = arena.getWinner();
				winner = arena.getMaxPlayersPerTeam() == 1 && team.getPlayer() != null ? team.getPlayer().getName()
						: team.getColorDisplayName();
			}
			text = text.replace("{WINNER}", winner);
		}
		return text;
	}
}
