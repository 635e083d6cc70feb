/*
 * Records where a player stands as the center of an arena under setup. After the player, arena and
 * setting-status checks, the player must be in the arena's own world, so the stored location
 * belongs to that world. The player's location is then wrapped in an SwLocation, confirmed and
 * followed by the arena's to-do output.
 */
package es.zalmetro.skywars.setup;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwLocation;
import es.zalmetro.skywars.utils.ManagerUtils;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetCenter {

	public static void setCenter(CommandSender s, String[] args) {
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
		if (!p.getWorld().equals(a.getWorld())) {
			SendManager.sendMessage("commands.error.invalidWorld", s, SkyWars.getInstance());
			return;
		}
		a.setCenter(new SwLocation(p.getLocation()));
		SendManager.sendMessage("commands.setup.setCenter", s, SkyWars.getInstance(), a.getName());
		a.sendToDo(p);
	}
	
}
