/*
 * Flips the old mode flag of the arena named in args[1] and reports which mode is now set, for any
 * sender, the console included. The arena must exist and be in edit mode; otherwise the matching
 * error is sent and the arena is left unchanged.
 */
package es.zalmetro.skywars.setup;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.utils.ManagerUtils;

import org.bukkit.command.CommandSender;

public class ToggleOldMode {
	public static void toggle(CommandSender sender, String[] args) {
		Arena arena = ManagerUtils.getManager(ArenaManager.class).getArenaByName(args[1]);
		if (arena == null) {
			SendManager.sendMessage("commands.error.arenaNoExist", sender, SkyWars.getInstance());
			return;
		} else if (!arena.getStatus().equals(EnumArenaStatus.setting)) {
			SendManager.sendMessage("commands.error.needEditMode", sender, SkyWars.getInstance());
			return;
		}

		if (arena.isOldMode()) {
			arena.setOldMode(false);
			SendManager.sendMessage("commands.setup.setNewMode", sender, SkyWars.getInstance());
		} else {
			arena.setOldMode(true);
			SendManager.sendMessage("commands.setup.setOldMode", sender, SkyWars.getInstance());
		}

	}
}
