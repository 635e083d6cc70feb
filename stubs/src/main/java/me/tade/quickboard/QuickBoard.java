package me.tade.quickboard;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.tade.quickboard.api.QuickBoardAPI;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Stand-in for the QuickBoard plugin: boards from config.yml; a joining player gets the last board
 * whose permission they have (the first board without a permission otherwise); boards are redrawn
 * every update-ticks. /quickboard [board|off] lists the boards, switches to one or takes it away.
 */
public class QuickBoard extends JavaPlugin implements Listener, CommandExecutor {

	public static QuickBoard instance;
	public final Map<Player, PlayerBoard> boards = new ConcurrentHashMap<>();
	private final Map<String, ScoreboardInfo> infos = new LinkedHashMap<>();
	private final Map<String, String> permissions = new LinkedHashMap<>();

	@Override
	public void onEnable() {
		instance = this;
		File file = new File(getDataFolder(), "config.yml");
		if (!file.exists()) saveResource("config.yml", false);
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		ConfigurationSection section = config.getConfigurationSection("scoreboards");
		if (section != null) {
			for (String name : section.getKeys(false)) {
				String title = section.contains(name + ".title") ? section.getString(name + ".title") : name;
				infos.put(name, new ScoreboardInfo(title, new ArrayList<>(section.getStringList(name + ".lines"))));
				permissions.put(name, section.getString(name + ".permission"));
			}
		}
		long ticks = config.contains("update-ticks") ? config.getInt("update-ticks") : 20;
		Bukkit.getPluginManager().registerEvents(this, this);
		if (getCommand("quickboard") != null) getCommand("quickboard").setExecutor(this);
		for (Player player : Bukkit.getOnlinePlayers()) giveBoard(player);
		new BukkitRunnable() {
			@Override
			public void run() {
				for (PlayerBoard board : boards.values()) {
					try {
						board.update();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}
		}.runTaskTimer(this, ticks, ticks);
	}

	@Override
	public void onDisable() {
		for (Player player : new ArrayList<>(boards.keySet())) QuickBoardAPI.removeBoard(player);
		instance = null;
	}

	private void giveBoard(Player player) {
		ScoreboardInfo picked = null;
		for (Map.Entry<String, ScoreboardInfo> e : infos.entrySet()) {
			String permission = permissions.get(e.getKey());
			if (permission == null ? picked == null : player.hasPermission(permission)) picked = e.getValue();
		}
		if (picked != null) new PlayerBoard(player, picked);
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		giveBoard(event.getPlayer());
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent event) {
		boards.remove(event.getPlayer());
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (args.length == 0 || !(sender instanceof Player)) {
			sender.sendMessage("§eBoards: §f" + String.join(", ", infos.keySet()) + " §7(/quickboard <board>|off)");
			return true;
		}
		Player player = (Player) sender;
		if (args[0].equalsIgnoreCase("off")) {
			QuickBoardAPI.removeBoard(player);
			sender.sendMessage("§eBoard removed.");
		} else if (infos.containsKey(args[0])) {
			new PlayerBoard(player, infos.get(args[0]));
			sender.sendMessage("§eBoard " + args[0] + " shown.");
		} else {
			sender.sendMessage("§cNo board " + args[0]);
		}
		return true;
	}
}
