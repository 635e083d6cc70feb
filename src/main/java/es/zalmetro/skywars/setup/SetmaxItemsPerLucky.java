/*
 * Sets an arena's maximum items per lucky from a player's command, where args[1] names the arena
 * and args[2] gives the count. Each failed check sends one error message and returns with nothing
 * changed. On success the arena is updated, a confirmation naming it is sent, and its to-do list
 * follows.
 */
package es.zalmetro.skywars.setup;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.utils.ManagerUtils;
import es.zalmetro.skywars.utils.NumericUtils;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetmaxItemsPerLucky {
	public static void setItems(CommandSender sender, String[] args) {
		if (!(sender instanceof Player)) {
			SendManager.sendMessage("commands.error.playerCommand", sender, SkyWars.getInstance());
			return;
		}
		Player p = (Player) sender;
		Arena arena = ManagerUtils.getManager(ArenaManager.class).getArenaByName(args[1]);
		if (arena == null) {
			SendManager.sendMessage("commands.error.arenaNoExist", sender, SkyWars.getInstance());
			return;
		} else if (!arena.getStatus().equals(EnumArenaStatus.setting)) {
			SendManager.sendMessage("commands.error.needEditMode", sender, SkyWars.getInstance());
			return;
		} else if (!NumericUtils.isInteger(args[2])) {
			SendManager.sendMessage("commands.error.invalidNumber", sender, SkyWars.getInstance());
			return;
		} else if (Integer.parseInt(args[2]) < 1) {
			SendManager.sendMessage("commands.error.invalidNumber", sender, SkyWars.getInstance());
			return;
		}
		// Inputs below the arena's current minimum are raised to that minimum, so this command
		// never stores a maximum under it: with a minimum of 3, input 2 stores 3 while input 5
		// stores 5.
		if (Integer.parseInt(args[2]) < arena.getMinItemsPerLucky()) {
			arena.setMaxItemsPerLucky(arena.getMinItemsPerLucky());
		} else {
			arena.setMaxItemsPerLucky(Integer.parseInt(args[2]));
		}
		SendManager.sendMessage("commands.setup.setMaxItemsPerLucky", sender, SkyWars.getInstance(), arena.getName());
		arena.sendToDo(p);
	}
}
