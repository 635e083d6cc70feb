package be.maximvdw.animatednames;

import be.maximvdw.animatednames.user.ANPlayerData;
import be.maximvdw.animatednames.user.ANPlayerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Stand-in for the AnimatedNames plugin: cycles each toggled player's display name through the
 * frames of config.yml ({player} is the name, & colours), one frame every interval ticks.
 * /animatednames toggle|status [player].
 */
public class AnimatedNames extends JavaPlugin implements Listener, CommandExecutor {

	private List<String> frames = new ArrayList<>();
	private int frame;

	@Override
	public void onEnable() {
		ANPlayerManager.setInstance(new ANPlayerManager());
		File file = new File(getDataFolder(), "config.yml");
		if (!file.exists()) saveResource("config.yml", false);
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		frames = config.getStringList("frames");
		if (frames.isEmpty()) frames.add("{player}");
		long interval = config.contains("interval") ? config.getInt("interval") : 10;
		Bukkit.getPluginManager().registerEvents(this, this);
		if (getCommand("animatednames") != null) getCommand("animatednames").setExecutor(this);
		new BukkitRunnable() {
			@Override
			public void run() {
				frame = (frame + 1) % frames.size();
				for (Player player : Bukkit.getOnlinePlayers()) {
					if (ANPlayerManager.getInstance().getPlayerData(player).isToggled()) {
						player.setDisplayName(frames.get(frame).replace("{player}", player.getName()).replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00a7$1") + "\u00a7r");
					}
				}
			}
		}.runTaskTimer(this, interval, interval);
	}

	@Override
	public void onDisable() {
		for (Player player : Bukkit.getOnlinePlayers()) ANPlayerManager.getInstance().getPlayerData(player).setToggled(false);
		ANPlayerManager.setInstance(null);
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent event) {
		ANPlayerManager.getInstance().getPlayerData(event.getPlayer()).setToggled(false);
		ANPlayerManager.getInstance().removePlayerData(event.getPlayer());
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		Player target = args.length > 1 ? Bukkit.getPlayer(args[1]) : sender instanceof Player ? (Player) sender : null;
		if (args.length == 0 || target == null) {
			sender.sendMessage("§eUsage: /animatednames toggle|status [player]");
			return true;
		}
		ANPlayerData data = ANPlayerManager.getInstance().getPlayerData(target);
		if (args[0].equalsIgnoreCase("toggle")) data.setToggled(!data.isToggled());
		sender.sendMessage("§eAnimated name of " + target.getName() + ": §f" + (data.isToggled() ? "on" : "off"));
		return true;
	}
}
