/*
 * Chat lines here are plain text: each line is built from the chosen config.yml format and sent to
 * every recipient and the console with sendMessage. DeluxeChat itself sends its formats as JSON
 * messages with hover tooltips and click actions; this code builds none of them.
 */
package me.clip.deluxechat;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

import me.clip.deluxechat.events.DeluxeChatEvent;
import me.clip.deluxechat.objects.DeluxeFormat;
import me.clip.deluxechat.placeholders.PlaceholderHandler;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the DeluxeChat plugin: formats from config.yml numbered from 0 in file order. Each
 * chat message gets a format (the last one whose permission the player has, else format 0), fires
 * DeluxeChatEvent, then is sent to the event's recipients with its format, unless cancelled.
 * Commands: /deluxechat (formats), /deluxechat reload.
 */
public class DeluxeChat extends JavaPlugin implements Listener, CommandExecutor {

	private static final Map<Integer, DeluxeFormat> formats = new TreeMap<>();

	/** The loaded formats, keyed 0, 1, 2... in config order. */
	public static Map<Integer, DeluxeFormat> getFormats() {
		return formats;
	}

	@Override
	public void onEnable() {
		loadFormats();
		Bukkit.getPluginManager().registerEvents(this, this);
		if (getCommand("deluxechat") != null) getCommand("deluxechat").setExecutor(this);
	}

	private void loadFormats() {
		File file = new File(getDataFolder(), "config.yml");
		if (!file.exists()) saveResource("config.yml", false);
		ConfigurationSection section = YamlConfiguration.loadConfiguration(file).getConfigurationSection("formats");
		synchronized (formats) {
			formats.clear();
			if (section != null) {
				for (String id : section.getKeys(false)) {
					formats.put(formats.size(), new DeluxeFormat(id, section.getString(id + ".permission"), text(section, id + ".prefix"),
							section.contains(id + ".name") ? section.getString(id + ".name") : "%player_displayname%", text(section, id + ".suffix"),
							text(section, id + ".chat-color")));
				}
			}
			if (formats.isEmpty()) formats.put(0, new DeluxeFormat("default", null, "", "%player_displayname%", "&7: ", "&f"));
		}
	}

	private static String text(ConfigurationSection section, String path) {
		String value = section.getString(path);
		return value == null ? "" : value;
	}

	private DeluxeFormat pickFormat(Player player) {
		DeluxeFormat picked = formats.get(0);
		for (DeluxeFormat format : formats.values()) {
			if (format.getPermission() != null && !format.getPermission().isEmpty() && player.hasPermission(format.getPermission())) picked = format;
		}
		return DeluxeFormat.newInstance(picked);
	}

	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onChat(AsyncPlayerChatEvent event) {
		Player player = event.getPlayer();
		DeluxeChatEvent deluxe = new DeluxeChatEvent(event.isAsynchronous(), player, pickFormat(player), new HashSet<>(event.getRecipients()), event.getMessage());
		Bukkit.getPluginManager().callEvent(deluxe);
		event.setCancelled(true);
		if (deluxe.isCancelled() || deluxe.getRecipients() == null) return;
		DeluxeFormat format = deluxe.getDeluxeFormat() == null ? pickFormat(player) : deluxe.getDeluxeFormat();
		String line = render(player, format.getPrefix() + format.getName() + format.getSuffix() + format.getChatColor()) + deluxe.getChatMessage();
		for (Player recipient : deluxe.getRecipients()) recipient.sendMessage(line);
		Bukkit.getConsoleSender().sendMessage(line);
	}

	/** Player name placeholders, DeluxeChat hooks, PlaceholderAPI hooks, then & colours. */
	private static String render(Player player, String text) {
		text = text.replace("%player_name%", player.getName()).replace("%player_displayname%", player.getDisplayName());
		text = PlaceholderHandler.setPlaceholders(player, text);
		text = me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(player, text);
		return text.replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00a7$1");
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
			loadFormats();
			sender.sendMessage("§aDeluxeChat formats reloaded: " + formats.size());
			return true;
		}
		for (Map.Entry<Integer, DeluxeFormat> e : formats.entrySet()) {
			DeluxeFormat f = e.getValue();
			sender.sendMessage("§e" + e.getKey() + " §f" + f.getIdentifier() + (f.getPermission() == null ? "" : " §7(" + f.getPermission() + ")"));
		}
		return true;
	}
}
