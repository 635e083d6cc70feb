package DAKATA;

import java.io.File;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the DAKATA anti-cheat plugin: flags a survival/adventure player who moves farther
 * than max-horizontal in one move ("speed") or rises more than max-rise without being allowed to
 * fly ("fly"). Each flag fires PlayerCheatEvent; unless cancelled the move is cancelled, the
 * violation counted and reported. /dakata [player] shows violations; /dakata flag <player> [check] flags by hand.
 */
public class AntiCheat extends JavaPlugin implements Listener, CommandExecutor {

	private final Map<UUID, Integer> violations = new ConcurrentHashMap<>();
	private double maxHorizontal = 1.0;
	private double maxRise = 0.6;

	@Override
	public void onEnable() {
		File file = new File(getDataFolder(), "config.yml");
		if (!file.exists()) saveResource("config.yml", false);
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		if (config.contains("max-horizontal")) maxHorizontal = config.getDouble("max-horizontal");
		if (config.contains("max-rise")) maxRise = config.getDouble("max-rise");
		Bukkit.getPluginManager().registerEvents(this, this);
		if (getCommand("dakata") != null) getCommand("dakata").setExecutor(this);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void onMove(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		Location from = event.getFrom(), to = event.getTo();
		if (to == null || player.getGameMode() == GameMode.CREATIVE || player.getGameMode() == GameMode.SPECTATOR) return;
		if (from.getWorld() != to.getWorld()) return;
		String check = null;
		if (Math.hypot(to.getX() - from.getX(), to.getZ() - from.getZ()) > maxHorizontal) check = "speed";
		else if (!player.getAllowFlight() && to.getY() - from.getY() > maxRise) check = "fly";
		if (check != null && flag(player, check)) event.setCancelled(true);
	}

	/** Fires PlayerCheatEvent; when not cancelled counts and reports the violation. True when acted on. */
	public boolean flag(Player player, String check) {
		PlayerCheatEvent cheat = new PlayerCheatEvent(player);
		Bukkit.getPluginManager().callEvent(cheat);
		if (cheat.isCancelled()) return false;
		int count = violations.merge(player.getUniqueId(), 1, Integer::sum);
		player.sendMessage("§c[DAKATA] Movement blocked (" + check + ").");
		Bukkit.getConsoleSender().sendMessage("[DAKATA] " + player.getName() + " failed " + check + " (violations: " + count + ")");
		return true;
	}

	public int getViolations(Player player) {
		Integer count = violations.get(player.getUniqueId());
		return count == null ? 0 : count;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (args.length >= 2 && args[0].equalsIgnoreCase("flag")) {
			Player target = Bukkit.getPlayer(args[1]);
			if (target == null) sender.sendMessage("§cPlayer " + args[1] + " is not online.");
			else sender.sendMessage(flag(target, args.length > 2 ? args[2] : "manual") ? "§eFlagged " + target.getName() + "." : "§eThe flag was cancelled.");
			return true;
		}
		Player target = args.length == 1 ? Bukkit.getPlayer(args[0]) : sender instanceof Player ? (Player) sender : null;
		if (target == null) {
			sender.sendMessage("§eUsage: /dakata [player] | /dakata flag <player> [check]");
			return true;
		}
		sender.sendMessage("§eViolations of " + target.getName() + ": §f" + getViolations(target));
		return true;
	}
}
