/*
 * onEnable fills SkinStorage from config.yml's skins section and from players.yml, then binds
 * /skin; onCommand changes SkinStorage and rewrites players.yml from the whole player map after
 * each set or clear, but not after a list, a usage message or an unknown skin.
 */
package skinsrestorer.bukkit;

import com.mojang.authlib.properties.Property;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import skinsrestorer.shared.storage.SkinStorage;

/**
 * Stand-in for the SkinsRestorer plugin: skins (textures value and signature) from config.yml,
 * each player's chosen skin kept in players.yml. /skin <skin> | /skin clear | /skin <player> <skin> | /skin list.
 */
public class SkinsRestorer extends JavaPlugin implements CommandExecutor {

	@Override
	public void onEnable() {
		File file = new File(getDataFolder(), "config.yml");
		if (!file.exists()) saveResource("config.yml", false);
		ConfigurationSection skins = YamlConfiguration.loadConfiguration(file).getConfigurationSection("skins");
		if (skins != null) {
			for (String name : skins.getKeys(false)) {
				SkinStorage.setSkinData(name, new Property("textures", skins.getString(name + ".value"), skins.getString(name + ".signature")));
			}
		}
		YamlConfiguration players = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "players.yml"));
		for (String player : players.getKeys(false)) SkinStorage.setPlayerSkin(player, players.getString(player));
		if (getCommand("skin") != null) getCommand("skin").setExecutor(this);
	}

	private void savePlayers() {
		YamlConfiguration players = new YamlConfiguration();
		for (Map.Entry<String, String> e : SkinStorage.getPlayerSkins().entrySet()) players.set(e.getKey(), e.getValue());
		try {
			getDataFolder().mkdirs();
			players.save(new File(getDataFolder(), "players.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (args.length == 1 && args[0].equalsIgnoreCase("list")) {
			sender.sendMessage("§eSkins: §f" + String.join(", ", SkinStorage.getSkins().keySet()));
			return true;
		}
		String player;
		String skin;
		if (args.length == 1 && sender instanceof Player) {
			player = sender.getName();
			skin = args[0];
		} else if (args.length == 2 && sender.hasPermission("skinsrestorer.admin")) {
			player = args[0];
			skin = args[1];
		} else {
			sender.sendMessage("§eUsage: /skin <skin> | /skin clear | /skin <player> <skin|clear> | /skin list");
			return true;
		}
		if (skin.equalsIgnoreCase("clear")) {
			SkinStorage.removePlayerSkin(player);
			sender.sendMessage("§eSkin of " + player + " cleared.");
		} else if (SkinStorage.getSkinData(skin) == null) {
			sender.sendMessage("§cUnknown skin " + skin + " (see /skin list).");
			return true;
		} else {
			SkinStorage.setPlayerSkin(player, skin);
			sender.sendMessage("§aSkin of " + player + " set to " + skin + ".");
		}
		savePlayers();
		return true;
	}
}
