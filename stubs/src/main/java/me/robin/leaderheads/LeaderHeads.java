/*
 * Boards are only printed in chat: the title, then one ranked line per entry. LeaderHeads itself
 * shows its boards on signs with player heads, and this code never places any.
 */
package me.robin.leaderheads;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.robin.leaderheads.datacollectors.DataCollector;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the LeaderHeads plugin: keeps the registered collectors. /leaderheads lists them;
 * /leaderheads <command or name> [size] shows a board (its title, then rank, and the collector's
 * {name}/{amount} lines).
 */
public class LeaderHeads extends JavaPlugin implements CommandExecutor {

	private static final Map<String, DataCollector> collectors = new ConcurrentHashMap<>();

	public static void register(DataCollector collector) {
		collectors.put(collector.getName(), collector);
	}

	@Override
	public void onEnable() {
		if (getCommand("leaderheads") != null) getCommand("leaderheads").setExecutor(this);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (args.length == 0) {
			sender.sendMessage("§eBoards (" + collectors.size() + "):");
			for (DataCollector c : collectors.values()) {
				if (c.isAddToCommand()) sender.sendMessage("§f" + c.getCommand() + " §7" + c.getName() + " (" + c.getPluginName() + ", " + c.getBoardType() + ")");
			}
			return true;
		}
		DataCollector board = collectors.get(args[0]);
		for (DataCollector c : collectors.values()) if (c.isAddToCommand() && c.getCommand().equalsIgnoreCase(args[0])) board = c;
		if (board == null) {
			sender.sendMessage("§cNo board " + args[0]);
			return true;
		}
		int size = 10;
		try {
			if (args.length > 1) size = Integer.parseInt(args[1]);
		} catch (NumberFormatException ignored) {
		}
		sender.sendMessage(colour(board.getTitle()));
		List<Map.Entry<?, Double>> entries = board.requestAll();
		for (int i = 0; i < entries.size() && i < size; i++) {
			Map.Entry<?, Double> e = entries.get(i);
			StringBuilder line = new StringBuilder("§7#" + (i + 1));
			for (String l : board.getLines()) {
				if (l != null) line.append(' ').append(l.replace("{name}", String.valueOf(e.getKey())).replace("{amount}", board.getBoardType().format(e.getValue())));
			}
			sender.sendMessage(colour(line.toString()));
		}
		if (entries.isEmpty()) sender.sendMessage("§7(no entries)");
		return true;
	}

	private static String colour(String text) {
		return text == null ? "" : text.replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00a7$1");
	}
}
