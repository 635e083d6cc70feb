/*
 * Switches a set-up arena named in args[1] between edit mode and lobby status. Leaving edit mode
 * sends the players in the arena world to the main lobby, saves the arena's data, rolls its random
 * events, and stores the build as a schematic or a world according to the save system. It then
 * sets the status to lobby and rebuilds the chests. Entering edit mode empties the world of
 * players and other entities, resets the arena into setting status, and moves the player into the
 * arena from the reset's callback.
 */
package es.zalmetro.skywars.setup;

import com.boydti.fawe.util.TaskManager;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.LocationCache;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.LuckyBlock;
import es.zalmetro.skywars.objects.LuckyChest;
import es.zalmetro.skywars.objects.SaveSystem;
import es.zalmetro.skywars.objects.SwChest;
import es.zalmetro.skywars.utils.ArenaLoader;
import es.zalmetro.skywars.utils.ArenaSchematicUtils;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ManagerUtils;
import es.zalmetro.skywars.utils.WorldUtils;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class ToggleEditMode {
	/**
	 * Arenas whose save is under way. While an arena is in this set, any further toggle on it is
	 * refused with an error. It leaves the set once its status has become lobby.
	 */
	private static Set<Arena> saving = new HashSet<>();

	public static void toggleEditMode(CommandSender sender, String[] args) {
		if (!(sender instanceof Player)) {
			SendManager.sendMessage("commands.error.playerCommand", sender, SkyWars.getInstance());
			return;
		}
		Player p = (Player) sender;
		final Arena arena = ManagerUtils.getManager(ArenaManager.class).getArenaByName(args[1]);
		if (arena == null) {
			SendManager.sendMessage("commands.error.arenaNoExist", sender, SkyWars.getInstance());
			return;
		} else if (!arena.isSetup()) {
			SendManager.sendMessage("commands.error.noSetup", sender, SkyWars.getInstance());
			return;
		} else if (saving.contains(arena)) {
			SendManager.sendMessage("commands.error.arenaSaving", sender, SkyWars.getInstance());
			return;
		} else if (arena.getStatus().equals(EnumArenaStatus.setting)) {
			saving.add(arena);
			SendManager.sendMessage("commands.setup.savingArena", sender, SkyWars.getInstance(),
					arena.getName());
			LocationCache cache = CacheUtils.getCache(LocationCache.class);
			for (Entity e : arena.getWorld().getEntities()) {
				if ((e instanceof Player)) {
					// Only players are moved out before saving; other entities are left in place,
					// unlike on entering edit mode.
					e.teleport(cache.getLobby().getLocation());
				}
			}
			ArenaLoader.saveArena(arena);
			// As loading and the reset do, the random events of the first game are rolled, once the
			// arena's own events are saved.
			arena.loadRandomEvents();
			if (SkyWars.getSaveSystem() == SaveSystem.SCHEMATICS) {
				// With schematics, the schematic save, the status change and the removal from the
				// saving set run in a task started by TaskManager.IMP.async. This method therefore
				// returns without waiting for them, and the chest rebuild below runs without
				// waiting either.
				TaskManager.IMP.async(() -> {
					ArenaSchematicUtils.saveSchematicFromArena(arena);

					arena.setStatus(EnumArenaStatus.lobby);
					SendManager.sendMessage("commands.setup.saveArena", sender,
							SkyWars.getInstance(), arena.getName());
					saving.remove(arena);
				});
			} else {
				// With the other save system the whole save, the status change and the release
				// finish on this thread before the chests are rebuilt.
				WorldUtils.saveArena(arena);
				arena.setStatus(EnumArenaStatus.lobby);
				SendManager.sendMessage("commands.setup.saveArena", sender, SkyWars.getInstance(),
						arena.getName());
				saving.remove(arena);
			}
			// Rebuild the chests with the implementation matching the arena's mode
			Set<SwChest> oldChests = new HashSet<>(arena.getChests());
			arena.clearChests();
			if (arena.isLucky()) {
				if (arena.isLuckyChests()) {
					for (SwChest chest : oldChests) {
						arena.addChest(new LuckyChest(chest.getType(), chest.getLocation(), chest.isRandom(),
								arena.getName()));
					}
				} else {
					for (SwChest chest : oldChests) {
						arena.addChest(new LuckyBlock(chest.getType(), chest.getLocation(), chest.isRandom(),
								arena.getName()));
					}
				}
			} else {
				for (SwChest chest : oldChests) {
					arena.addChest(new SwChest(chest.getType(), chest.getLocation(), chest.isRandom(), arena.getName()));
				}
			}
		} else {

			SendManager.sendMessage("commands.setup.preparingArena", sender, SkyWars.getInstance(),
					arena.getName());
			LocationCache cache = CacheUtils.getCache(LocationCache.class);
			for (Entity e : arena.getWorld().getEntities()) {
				if ((e instanceof Player)) {
					e.teleport(cache.getLobby().getLocation());
				} else {
					// Entering edit mode removes every entity that is not a player, so the world
					// is empty when the reset starts.
					e.remove();
				}
			}
			// The teleport and the message wait for the reset's callback, so they run only after
			// the reset into setting status has handed control back.
			arena.reset(false, EnumArenaStatus.setting, () -> {
				if (arena.getLobby() != null) {
					p.teleport(arena.getLobby().getLocation());
				} else {
					// Without an arena lobby the player goes to height 100 at z 0, and x is id ×
					// 5000 under schematics (arena 3 lands at x 15000) or 0 otherwise.
					p.teleport(new Location(arena.getWorld(),
							SkyWars.getSaveSystem() == SaveSystem.SCHEMATICS ? arena.getId() * 5000 : 0, 100, 0));
				}
				SendManager.sendMessage("commands.setup.editMode", sender, SkyWars.getInstance(),
						arena.getName());
			});

		}
	}
}
