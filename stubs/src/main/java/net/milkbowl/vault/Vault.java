/*
 * Provides the Economy, Chat and Permission services itself, unlike the real Vault plugin, which
 * only bridges to other plugins that provide them and has no /money or /vaultgroup command.
 * Balances live in a map that is written whole to balances.yml after each deposit or withdrawal
 * and on disable. A player with no entry reads as starting-balance, and groups, prefixes and
 * suffixes come from config.yml.
 */
package net.milkbowl.vault;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Vault plugin: registers plain Economy, Chat and Permission providers. Balances
 * are kept per player in balances.yml; groups, prefixes, suffixes and player groups come from config.yml.
 * Commands: /money [player] | /money give|take|set <player> <amount>, /vaultgroup <player> [group].
 */
public class Vault extends JavaPlugin implements CommandExecutor {

	private final Map<UUID, Double> balances = new ConcurrentHashMap<>();
	private YamlConfiguration config;
	private double startingBalance;

	@Override
	public void onEnable() {
		File file = new File(getDataFolder(), "config.yml");
		if (!file.exists()) saveResource("config.yml", false);
		config = YamlConfiguration.loadConfiguration(file);
		startingBalance = config.getDouble("starting-balance");
		YamlConfiguration data = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "balances.yml"));
		for (String key : data.getKeys(false)) balances.put(UUID.fromString(key), data.getDouble(key));
		Bukkit.getServer().getServicesManager().register(Economy.class, new VaultEconomy(), this, ServicePriority.Normal);
		Bukkit.getServer().getServicesManager().register(Chat.class, new VaultChat(), this, ServicePriority.Normal);
		Bukkit.getServer().getServicesManager().register(Permission.class, new VaultPermission(), this, ServicePriority.Normal);
		if (getCommand("money") != null) getCommand("money").setExecutor(this);
		if (getCommand("vaultgroup") != null) getCommand("vaultgroup").setExecutor(this);
	}

	@Override
	public void onDisable() {
		saveBalances();
	}

	private synchronized void saveBalances() {
		YamlConfiguration data = new YamlConfiguration();
		for (Map.Entry<UUID, Double> e : balances.entrySet()) data.set(e.getKey().toString(), e.getValue());
		try {
			getDataFolder().mkdirs();
			data.save(new File(getDataFolder(), "balances.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private String groupOf(String playerName) {
		String group = config.getString("players." + playerName);
		if (group == null) group = config.getString("default-group");
		return group == null ? "default" : group;
	}

	private String groupValue(String group, String key) {
		String value = config.getString("groups." + group + "." + key);
		return value == null ? "" : value;
	}

	private class VaultEconomy implements Economy {

		@Override
		public double getBalance(OfflinePlayer player) {
			Double balance = balances.get(player.getUniqueId());
			return balance == null ? startingBalance : balance;
		}

		@Override
		public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
			synchronized (balances) {
				if (amount < 0) return new EconomyResponse(getBalance(player), EconomyResponse.ResponseType.FAILURE, "Cannot deposit negative funds");
				double balance = getBalance(player) + amount;
				balances.put(player.getUniqueId(), balance);
				saveBalances();
				return new EconomyResponse(balance, EconomyResponse.ResponseType.SUCCESS, null);
			}
		}

		@Override
		public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
			synchronized (balances) {
				double balance = getBalance(player);
				if (amount < 0) return new EconomyResponse(balance, EconomyResponse.ResponseType.FAILURE, "Cannot withdraw negative funds");
				if (balance < amount) return new EconomyResponse(balance, EconomyResponse.ResponseType.FAILURE, "Insufficient funds");
				balances.put(player.getUniqueId(), balance - amount);
				saveBalances();
				return new EconomyResponse(balance - amount, EconomyResponse.ResponseType.SUCCESS, null);
			}
		}
	}

	private class VaultChat extends Chat {

		@Override
		public String getGroupPrefix(World world, String group) {
			return groupValue(group, "prefix");
		}

		@Override
		public String getGroupSuffix(World world, String group) {
			return groupValue(group, "suffix");
		}
	}

	private class VaultPermission extends Permission {

		@Override
		public String getPrimaryGroup(Player player) {
			return groupOf(player.getName());
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (command.getName().equalsIgnoreCase("vaultgroup")) {
			if (args.length == 0) {
				sender.sendMessage("§eUsage: /vaultgroup <player> [group]");
			} else if (args.length == 1) {
				sender.sendMessage("§e" + args[0] + " is in group §f" + groupOf(args[0]));
			} else if (!sender.hasPermission("vault.admin")) {
				sender.sendMessage("§cYou do not have permission.");
			} else {
				config.set("players." + args[0], args[1]);
				try {
					config.save(new File(getDataFolder(), "config.yml"));
				} catch (IOException e) {
					e.printStackTrace();
				}
				sender.sendMessage("§a" + args[0] + " is now in group " + args[1]);
			}
			return true;
		}
		Economy economy = Bukkit.getServer().getServicesManager().getRegistration(Economy.class).getProvider();
		if (args.length <= 1) {
			OfflinePlayer target = args.length == 1 ? Bukkit.getOfflinePlayer(args[0]) : sender instanceof Player ? (Player) sender : null;
			if (target == null) sender.sendMessage("§eUsage: /money [player] | /money give|take|set <player> <amount>");
			else sender.sendMessage("§eBalance of " + target.getName() + ": §f" + economy.getBalance(target));
			return true;
		}
		if (args.length != 3 || !sender.hasPermission("vault.admin")) {
			sender.sendMessage(args.length != 3 ? "§eUsage: /money give|take|set <player> <amount>" : "§cYou do not have permission.");
			return true;
		}
		OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);
		double amount;
		try {
			amount = Double.parseDouble(args[2]);
		} catch (NumberFormatException e) {
			sender.sendMessage("§cNot a number: " + args[2]);
			return true;
		}
		EconomyResponse response;
		switch (args[0].toLowerCase()) {
		case "give":
			response = economy.depositPlayer(target, amount);
			break;
		case "take":
			response = economy.withdrawPlayer(target, amount);
			break;
		case "set":
			response = economy.withdrawPlayer(target, economy.getBalance(target));
			if (response.transactionSuccess()) response = economy.depositPlayer(target, amount);
			break;
		default:
			sender.sendMessage("§eUsage: /money give|take|set <player> <amount>");
			return true;
		}
		sender.sendMessage(response.transactionSuccess() ? "§aBalance of " + target.getName() + ": " + response.balance : "§c" + response.errorMessage);
		return true;
	}
}
