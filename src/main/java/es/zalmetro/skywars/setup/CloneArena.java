/*
 * Copies an existing arena under a new name. The source arena must exist and must not be in
 * setting status, and the target name must be free. Its .yml config is copied first, then its map
 * data: a single .arena file under the schematic save system, otherwise the whole folder named
 * after the arena. The copied config then gets the new Name and a fresh Id. After a short delay
 * the copy is loaded from that file and registered with the arena manager.
 */
package es.zalmetro.skywars.setup;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.managers.FileManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SaveSystem;
import es.zalmetro.skywars.resources.ConfigAccessor;
import es.zalmetro.skywars.utils.ArenaLoader;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.FileUtil;

public class CloneArena {

	public static void clone(final String[] args, final CommandSender sender) {
		Arena arena = ManagerUtils.getManager(ArenaManager.class).getArenaByName(args[1]);
		if(arena == null) {
			SendManager.sendMessage("commands.error.arenaNoExist", sender, SkyWars.getInstance());
			return;
		}
		if(arena.getStatus().equals(EnumArenaStatus.setting))  {
			SendManager.sendMessage("commands.error.setupMode", sender, SkyWars.getInstance());
			return;
		}

		if(ManagerUtils.getManager(ArenaManager.class).getArenaByName(args[2]) != null) {
			SendManager.sendMessage("commands.error.arenaAlreadyExists", sender, SkyWars.getInstance());
			return;
		}

		SendManager.sendMessage("commands.setup.cloning", sender, SkyWars.getInstance());

		final ArenaManager manager = ManagerUtils.getManager(ArenaManager.class);

		// The save system chooses the map data format to copy: one ".arena" file or a directory.
		boolean schematics = (SkyWars.getSaveSystem() == SaveSystem.SCHEMATICS);

		// Init arena config clone
		final File arenaFolder = ManagerUtils.getManager(FileManager.class).getArenaFolder();

		final File out = new File(arenaFolder, args[2] + ".yml");
		// The copy is made before its keys are rewritten. The rewrite below edits this new file
		// and leaves the source config as it was.
		FileUtil.copy(new File(arenaFolder, arena.getName() + ".yml"), out);

		// Clone arena data
		if (schematics) {
			FileUtil.copy(new File(arenaFolder, arena.getName() + ".arena"), new File(arenaFolder, args[2] + ".arena"));
		} else {
			try {
				FileUtils.copyDirectory(new File(arenaFolder, arena.getName()), new File(arenaFolder, args[2]));
			} catch (IOException e) {
				// A failed folder copy is only printed. The config is still rewritten and the
				// clone is still loaded.
				e.printStackTrace();
			}
		}

		// Set the id, name to the clone, and save cloned arena file
		ConfigAccessor arenaCopy = new ConfigAccessor(SkyWars.getInstance(), out);
		// Name and Id must be saved to disk before the delayed task runs, because ArenaLoader
		// reads the arena from this file.
		arenaCopy.getConfig().set("Name", args[2]);
		arenaCopy.getConfig().set("Id", manager.getFirstFreeID());
		arenaCopy.saveConfig();

		// The clone is loaded 10 ticks later, about half a second at the normal 20 ticks per
		// second. The sender is told only after it has been added to the manager.
		new BukkitRunnable() {
			public void run() { // Delayed load of cloned arena
				final Arena loadedArena = ArenaLoader.loadArena(out);
				manager.addArena(loadedArena);
				SendManager.sendMessage("commands.setup.cloned", sender, SkyWars.getInstance(), args[2]);
			}
		}.runTaskLater(SkyWars.getInstance(), 10L);
	}
}
