/*
 * Handles the setup command that adds a team spawn. The sender must be a player, args[1] must name
 * an existing arena and args[2] gives the team name. The arena must be in setting status. The
 * spawn is the player's current location, and afterwards the player is told the new team count and
 * sent the arena's to-do list.
 */
package es.zalmetro.skywars.setup;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwLocation;
import es.zalmetro.skywars.objects.SwTeam;
import es.zalmetro.skywars.utils.ManagerUtils;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AddTeam
{
	public static void addTeam(CommandSender sender, String[] args) {
		if(!(sender instanceof Player)) {
			SendManager.sendMessage("commands.error.playerCommand", sender, SkyWars.getInstance());
			return;
		}

		Player player = (Player)sender;
		Arena arena = ManagerUtils.getManager(ArenaManager.class).getArenaByName(args[1]);
		if(arena == null) {
			SendManager.sendMessage("commands.error.arenaNoExist", sender, SkyWars.getInstance());
			return;
		}
		if(!arena.getStatus().equals(EnumArenaStatus.setting)) {
			SendManager.sendMessage("commands.error.needEditMode", sender, SkyWars.getInstance());
			return;
		}
		// Team numbers follow the current count. An arena that already holds 2 teams gives the new
		// one number 3. The name is trimmed of surrounding spaces.
		arena.addTeam(new SwTeam(new SwLocation(player.getLocation()), arena.getTeams().size() + 1, args[2].trim()));
		SendManager.sendMessage("commands.setup.addTeam", sender, SkyWars.getInstance(), arena.getTeams().size());
		arena.sendToDo(player);
	}
}
