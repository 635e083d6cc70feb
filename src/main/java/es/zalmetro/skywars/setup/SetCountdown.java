/*
 * Sets the default countdown of an arena under setup through setDefCountdown. The sender must be a
 * player, args[1] must name an arena in setting status and args[2] must be an integer; any failure
 * sends its error and stops before anything changes. Success is confirmed to the sender and
 * followed by the arena's to-do output.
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

public class SetCountdown {

	public static void setCountdown(CommandSender s, String[] args) {
		if (!(s instanceof Player)) {
			SendManager.sendMessage("commands.error.playerCommand", s, SkyWars.getInstance());
			return;
		}
		Player p = (Player) s;
		Arena a = ManagerUtils.getManager(ArenaManager.class).getArenaByName(args[1]);
		if (a == null) {
			SendManager.sendMessage("commands.error.arenaNoExist", s, SkyWars.getInstance());
			return;
		}
		if (!a.getStatus().equals(EnumArenaStatus.setting)) {
			SendManager.sendMessage("commands.error.needEditMode", s, SkyWars.getInstance());
			return;
		}
		if (!NumericUtils.isInteger(args[2])) {
			SendManager.sendMessage("commands.error.invalidNumber", s, SkyWars.getInstance());
			return;
		}
		// Values below 1 are refused, e.g. "0", unlike the finish delay where 0 is allowed.
		if (Integer.parseInt(args[2]) < 1) {
			SendManager.sendMessage("commands.error.invalidNumber", s, SkyWars.getInstance());
			return;
		}
		a.setDefCountdown(Integer.parseInt(args[2]));
		SendManager.sendMessage("commands.setup.setCountdown", s, SkyWars.getInstance(), a.getName());
		a.sendToDo(p);
	}
}
