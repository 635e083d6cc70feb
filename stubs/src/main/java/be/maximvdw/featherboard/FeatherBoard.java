package be.maximvdw.featherboard;

import be.maximvdw.featherboard.api.FeatherBoardAPI;
import be.maximvdw.placeholderapi.PlaceholderAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Stand-in for the FeatherBoard plugin: a sidebar board (title and lines from config.yml, with
 * MVdWPlaceholderAPI {placeholders} and & colours) shown to each player whose board is toggled on,
 * refreshed every update-ticks while the player still shows it. /featherboard toggle|status [player].
 */
public class FeatherBoard extends JavaPlugin implements Listener, CommandExecutor {

	private static FeatherBoard instance;
	private final Map<UUID, Scoreboard> boards = new ConcurrentHashMap<>();
	private String title = "&e&lServer";
	private List<String> lines = new ArrayList<>();

	public static FeatherBoard getInstance() {
		return instance;
	}

	@Override
	public void onEnable() {
		instance = this;
		File file = new File(getDataFolder(), "config.yml");
		if (!file.exists()) saveResource("config.yml", false);
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		if (config.contains("title")) title = config.getString("title");
		lines = config.getStringList("lines");
		long ticks = config.contains("update-ticks") ? config.getInt("update-ticks") : 20;
		Bukkit.getPluginManager().registerEvents(this, this);
		if (getCommand("featherboard") != null) getCommand("featherboard").setExecutor(this);
		for (Player player : Bukkit.getOnlinePlayers()) if (FeatherBoardAPI.isToggled(player)) show(player);
		new BukkitRunnable() {
			@Override
			public void run() {
				for (Player player : Bukkit.getOnlinePlayers()) {
					Scoreboard board = boards.get(player.getUniqueId());
					try {
						if (board != null && FeatherBoardAPI.isToggled(player) && player.getScoreboard() == board) show(player);
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}
		}.runTaskTimer(this, ticks, ticks);
	}

	@Override
	public void onDisable() {
		for (Player player : Bukkit.getOnlinePlayers()) hide(player);
		instance = null;
	}

	/** Draws a fresh board for the player and makes it the player's scoreboard. */
	public void show(Player player) {
		Scoreboard board = draw(player);
		boards.put(player.getUniqueId(), board);
		player.setScoreboard(board);
	}

	/** Takes the board away (back to the main scoreboard) if the player still shows it. */
	public void hide(Player player) {
		Scoreboard board = boards.get(player.getUniqueId());
		if (board != null && player.getScoreboard() == board) player.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
	}

	/** A scoreboard whose sidebar holds the current title and lines. */
	private Scoreboard draw(Player player) {
		Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
		Objective objective = board.registerNewObjective("featherboard", "dummy");
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		objective.setDisplayName(render(player, title));
		int score = lines.size();
		List<String> used = new ArrayList<>();
		for (String line : lines) {
			String entry = render(player, line);
			while (used.contains(entry)) entry += "\u00a7r";
			used.add(entry);
			objective.getScore(entry).setScore(score--);
		}
		return board;
	}

	private static String render(Player player, String text) {
		return PlaceholderAPI.replacePlaceholders(player, text.replace("{player}", player.getName())).replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00a7$1");
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		if (FeatherBoardAPI.isToggled(event.getPlayer())) show(event.getPlayer());
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent event) {
		boards.remove(event.getPlayer().getUniqueId());
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		Player target = args.length > 1 ? Bukkit.getPlayer(args[1]) : sender instanceof Player ? (Player) sender : null;
		if (args.length == 0 || target == null) {
			sender.sendMessage("§eUsage: /featherboard toggle|status [player]");
			return true;
		}
		if (args[0].equalsIgnoreCase("toggle")) FeatherBoardAPI.toggle(target);
		sender.sendMessage("§eBoard of " + target.getName() + ": §f" + (FeatherBoardAPI.isToggled(target) ? "shown" : "hidden"));
		return true;
	}
}
