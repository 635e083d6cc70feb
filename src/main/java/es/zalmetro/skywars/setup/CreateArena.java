/*
 * Creates a new arena and puts the sending player into it to set it up. Non-players are refused,
 * as is any attempt in bungee mode or with a name that already exists. A world named after the
 * arena is loaded. The arena is built with empty collections and its id is the manager's first
 * free ID. It is set to setting status and the player is teleported there, standing on a stone
 * block. Finally the arena is registered and the player gets its to-do list.
 */
package es.zalmetro.skywars.setup;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.BooleanCache;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SaveSystem;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ManagerUtils;
import es.zalmetro.skywars.utils.WorldUtils;

import java.util.ArrayList;
import java.util.HashSet;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CreateArena
{
	public static void createArena(CommandSender sender, String[] args) {
		if(!(sender instanceof Player)) {
			SendManager.sendMessage("commands.error.playerCommand", sender, SkyWars.getInstance());
			return;
		}
		if(CacheUtils.getCache(BooleanCache.class).isBungeeMode()) {
			SendManager.sendMessage("commands.error.bungeeMode", sender, SkyWars.getInstance());
			return;
		}
		Player player = (Player)sender;

		String name = args[1];
		if(ManagerUtils.getManager(ArenaManager.class).getArenaByName(name) != null) {
			SendManager.sendMessage("commands.error.arenaAlreadyExists", sender, SkyWars.getInstance());
			return;
		}
		ArenaManager manager = ManagerUtils.getManager(ArenaManager.class);

		WorldUtils.loadWorld(name);

		// The id comes from the manager before the arena is added, so it is read while this name
		// is not yet registered.
		Arena arena = new Arena(name, false, false, new HashSet<>(), new HashSet<>(), null, null,
				-1, -1, -1, -1, -1, -1, -1, -1, false, false,
				1, 1, new ArrayList<>() , -1, null, 5.0, manager.getFirstFreeID());

		// Setting status is what AddTeam and other setup commands require, and CloneArena refuses
		// to copy an arena in this state.
		arena.setStatus(EnumArenaStatus.setting);
		try {
			// Under the schematic save system each arena gets its own strip of x. For example, id
			// 3 lands at x = 15000. Otherwise x is 0. The player is placed at y 100 and z 0 with
			// yaw 100.5 and pitch 0.5.
			player.teleport(new Location(arena.getWorld(), (SkyWars.getSaveSystem() == SaveSystem.SCHEMATICS ? (arena.getId() * 5000) : 0), 100, 0, 100.5f, 0.5f));
		} catch (Exception ex) {
			// A failed teleport is only logged. The block placement and registration below still
			// run.
			System.err.println("ERROR WHILE TELEPORTING");
			System.err.println("World: " + arena.getWorld());
			System.err.println("Arena: " + arena.getName());
		}

		// The stone block at y 99 sits right under the teleport point, giving the player something
		// to stand on.
		arena.getWorld().getBlockAt((SkyWars.getSaveSystem() == SaveSystem.SCHEMATICS ? (arena.getId() * 5000) : 0), 99, 0).setType(Material.STONE);

		SendManager.sendMessage("commands.setup.createArena", sender, SkyWars.getInstance(), arena.getName());

		manager.addArena(arena);
		arena.sendToDo(player);
	}
}
