package org.bukkit;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/** Stand-in for the Minecraft server's API (Bukkit): the running server, as Bukkit's static methods reach it. */
public interface Server {

	String getName();

	/** The server's own version text. */
	String getVersion();

	Logger getLogger();

	Collection<? extends Player> getOnlinePlayers();

	int getMaxPlayers();

	/** The online player whose name is this, or else the one whose name starts with it (case ignored); null if none. */
	Player getPlayer(String name);

	/** The online player with exactly this name (case ignored), or null. */
	Player getPlayerExact(String name);

	Player getPlayer(UUID id);

	OfflinePlayer getOfflinePlayer(String name);

	OfflinePlayer getOfflinePlayer(UUID id);

	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	ServicesManager getServicesManager();

	Messenger getMessenger();

	ConsoleCommandSender getConsoleSender();

	PluginCommand getPluginCommand(String name);

	boolean dispatchCommand(CommandSender sender, String commandLine);

	/** Sends the message to every online player and the console; returns how many received it. */
	int broadcastMessage(String message);

	List<World> getWorlds();

	World getWorld(String name);

	/** Loads the world (creating it when missing), or returns it if already loaded. */
	World createWorld(WorldCreator creator);

	boolean unloadWorld(String name, boolean save);

	boolean unloadWorld(World world, boolean save);

	/** The folder the world folders are in. */
	File getWorldContainer();

	Inventory createInventory(InventoryHolder owner, int size) throws IllegalArgumentException;

	Inventory createInventory(InventoryHolder owner, int size, String title) throws IllegalArgumentException;

	ScoreboardManager getScoreboardManager();

	org.bukkit.map.MapView createMap(World world);

	/** True on the server's main thread, the one that runs ticks and synchronous tasks. */
	boolean isPrimaryThread();

	void shutdown();
}
