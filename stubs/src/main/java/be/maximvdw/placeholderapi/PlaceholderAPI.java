package be.maximvdw.placeholderapi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the MVdWPlaceholderAPI plugin: placeholders registered by name, replaced as {name}
 * in a text. /mvdw parse <player|me> <text> shows the result (offline players too).
 */
public class PlaceholderAPI extends JavaPlugin implements CommandExecutor {

	private static final Map<String, PlaceholderReplacer> customPlaceholders = new ConcurrentHashMap<>();
	private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^{}\\s]+)\\}");

	/** Registers (or replaces) a placeholder; names are case-insensitive. */
	public static boolean registerPlaceholder(Plugin plugin, String placeholder, PlaceholderReplacer replacer) {
		if (plugin == null || placeholder == null || replacer == null) return false;
		customPlaceholders.put(placeholder.toLowerCase(), replacer);
		return true;
	}

	/** The live map of placeholder name (lower case) to replacer. */
	public static Map<String, PlaceholderReplacer> getCustomPlaceholders() {
		return customPlaceholders;
	}

	/** Replaces each {name} that a registered replacer answers (non-null). */
	public static String replacePlaceholders(OfflinePlayer player, String text) {
		if (text == null) return null;
		Matcher m = PLACEHOLDER.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			PlaceholderReplacer replacer = customPlaceholders.get(m.group(1).toLowerCase());
			String value = replacer == null ? null : replacer.onPlaceholderReplace(new PlaceholderReplaceEvent(player));
			m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? m.group() : value));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	@Override
	public void onEnable() {
		if (getCommand("mvdw") != null) getCommand("mvdw").setExecutor(this);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (args.length == 1 && args[0].equalsIgnoreCase("list")) {
			sender.sendMessage("§eRegistered placeholders: §f" + String.join(", ", customPlaceholders.keySet()));
			return true;
		}
		if (args.length < 3 || !args[0].equalsIgnoreCase("parse")) {
			sender.sendMessage("§eUsage: /mvdw parse <player|me> <text> | /mvdw list");
			return true;
		}
		OfflinePlayer player = args[1].equalsIgnoreCase("me") && sender instanceof Player ? (Player) sender : Bukkit.getOfflinePlayer(args[1]);
		if (player == null) {
			sender.sendMessage("§cPlayer " + args[1] + " has never played.");
			return true;
		}
		StringBuilder text = new StringBuilder();
		for (int i = 2; i < args.length; i++) text.append(i > 2 ? " " : "").append(args[i]);
		sender.sendMessage(replacePlaceholders(player, text.toString()));
		return true;
	}
}
