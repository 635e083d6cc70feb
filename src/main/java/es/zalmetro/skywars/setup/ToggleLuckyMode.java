/*
 * Flips whether the arena named in args[1] runs in lucky mode, for any sender, and refuses when
 * the arena is missing or not in edit mode. When edit mode is left, this flag decides whether the
 * chests are rebuilt as lucky chests or blocks, or as plain SwChest objects.
 */
package es.zalmetro.skywars.setup;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.utils.ManagerUtils;

import org.bukkit.command.CommandSender;

public class ToggleLuckyMode {
	public static void toggle(CommandSender sender, String[] args) {
		Arena arena = ManagerUtils.getManager(ArenaManager.class).getArenaByName(args[1]);
		if (arena == null) {
			SendManager.sendMessage("commands.error.arenaNoExist", sender, SkyWars.getInstance());
			return;
		} else if (!arena.getStatus().equals(EnumArenaStatus.setting)) {
			SendManager.sendMessage("commands.error.needEditMode", sender, SkyWars.getInstance());
			return;
		}
		if (arena.isLucky()) {
			arena.setLucky(false);
			SendManager.sendMessage("commands.setup.setNormalMode", sender, SkyWars.getInstance());
		} else {
			arena.setLucky(true);
			SendManager.sendMessage("commands.setup.setLuckyMode", sender, SkyWars.getInstance());
		}
	}
}
