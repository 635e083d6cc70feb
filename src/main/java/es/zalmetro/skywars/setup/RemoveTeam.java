/*
 * Removes an arena's most recently added team, only for a player whose named arena exists, is in
 * setting status and still has at least one team; it then reports the removed team's number and
 * sends the arena's to-do output through sendToDo.
 */
package es.zalmetro.skywars.setup;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.utils.ManagerUtils;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RemoveTeam {

	public static void removeTeam(CommandSender s, String[] args) {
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
		if (a.getTeams().size() < 1) {
			SendManager.sendMessage("commands.error.noTeamsToDelete", s, SkyWars.getInstance());
			return;
		}
		a.removeLastTeam();
		// The size after removal plus one is the count before it: 4 teams leave 3 and the message
		// shows 4.
		SendManager.sendMessage("commands.setup.removeTeam", s, SkyWars.getInstance(), a.getTeams().size()+1);
		a.sendToDo(p);
	}
}
