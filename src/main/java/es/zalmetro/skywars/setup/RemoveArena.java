package es.zalmetro.skywars.setup;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.managers.FileManager;
import es.zalmetro.skywars.managers.SignManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwSign;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;

public class RemoveArena {

	/**
	 * Works from the console too. Needs args[1] as the arena name.
	 */
	public static void removeArena(CommandSender s, String[] args) {
		Arena a = ManagerUtils.getManager(ArenaManager.class).getArenaByName(args[1]);
		if (a == null) {
			SendManager.sendMessage("commands.error.arenaNoExist", s, SkyWars.getInstance());
			return;
		}
		// Only an arena that is set up is reset before it is unregistered, at once as on disable
		// (players out, a WORLDS world unloaded), so nothing is scheduled on the files deleted below.
		if(a.isSetup()) {
			a.reset(true, EnumArenaStatus.setting, null);
		}
		ManagerUtils.getManager(ArenaManager.class).removeArena(a);
		SignManager signManager = ManagerUtils.getManager(SignManager.class);
		// Unregister the lobby signs of this arena and mark them as removed
		for(SwSign sign : signManager.getSigns()) {
			if(sign.getArena().equals(a)) {
				signManager.removeSign(sign);
				// The sign block may have been broken or replaced. Only a block whose state is
				// still a sign is rewritten.
				if(sign.getLocation().getLocation().getBlock().getState() instanceof Sign) {
					Sign edit = (Sign) sign.getLocation().getLocation().getBlock().getState();
					edit.setLine(0, "");
					edit.setLine(1, SendManager.getMessage("signs.lobby.arenaRemoved", SkyWars.getInstance()));
					edit.setLine(2, "");
					edit.setLine(3, "");
					edit.update(true);
				}
			}
		}
		// The arena object is left in setting status after it has been unregistered.
		a.setStatus(EnumArenaStatus.setting);
		// Deletes the .arena file (if any: WORLDS mode has none), then the .yml file, then the
		// arena's folder. The first IOException, including one for a missing .yml or folder, skips
		// the remaining deletions and is ignored. The confirmation is sent either way.
		try {
			FileUtils.deleteQuietly(new File(ManagerUtils.getManager(FileManager.class).getArenaFolder(), a.getName()+".arena"));
			FileUtils.forceDelete(new File(ManagerUtils.getManager(FileManager.class).getArenaFolder(), a.getName()+".yml"));
			FileUtils.forceDelete(new File(ManagerUtils.getManager(FileManager.class).getArenaFolder(), a.getName()));
		} catch (IOException e) {}
		SendManager.sendMessage("commands.setup.removeArena", s, SkyWars.getInstance(), a.getName());
	}
	
}
