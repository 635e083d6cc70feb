/*
 * Flips whether the arena named in args[1] uses random events, for any sender, once the arena is
 * known to exist and to be in edit mode. The events themselves are rolled later by
 * loadRandomEvents, which ToggleEditMode calls when the arena is saved out of edit mode.
 */
package es.zalmetro.skywars.setup;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.utils.ManagerUtils;

import org.bukkit.command.CommandSender;

public class ToggleRandomEvents {
	public static void toggle(CommandSender sender, String[] args) {
		Arena arena = ManagerUtils.getManager(ArenaManager.class).getArenaByName(args[1]);
		if (arena == null) {
			SendManager.sendMessage("commands.error.arenaNoExist", sender, SkyWars.getInstance());
			return;
		} else if (!arena.getStatus().equals(EnumArenaStatus.setting)) {
			SendManager.sendMessage("commands.error.needEditMode", sender, SkyWars.getInstance());
			return;
		}

		if (arena.isRandomEvents()) {
			arena.setRandomEvents(false);
			SendManager.sendMessage("commands.setup.setNormalEvents", sender, SkyWars.getInstance());
		} else {
			arena.setRandomEvents(true);
			SendManager.sendMessage("commands.setup.setRandomEvents", sender, SkyWars.getInstance());
		}
	}
}
