/*
 * Teleports a player to the arena named in args[1], whatever its status, then sends the player the
 * arena's to-do list.
 */
package es.zalmetro.skywars.setup;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SaveSystem;
import es.zalmetro.skywars.utils.ManagerUtils;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TpArena {
	public static void tp(CommandSender sender, String[] args) {
		if (!(sender instanceof Player)) {
			SendManager.sendMessage("commands.error.playerCommand", sender, SkyWars.getInstance());
			return;
		}
		Player p = (Player) sender;
		Arena arena = ManagerUtils.getManager(ArenaManager.class).getArenaByName(args[1]);
		if (arena == null) {
			SendManager.sendMessage("commands.error.arenaNoExist", sender, SkyWars.getInstance());
			return;
		}
		if (arena.getLobby() != null) {
			p.teleport(arena.getLobby().getLocation());
		} else {
			// With no arena lobby the target is height 100 at z 0, with x at id × 5000 under
			// schematics (arena 2 gives x 10000) or 0 otherwise, the same spot edit mode uses.
			p.teleport(new Location(arena.getWorld(),
					SkyWars.getSaveSystem() == SaveSystem.SCHEMATICS ? arena.getId() * 5000 : 0, 100, 0));
		}
		arena.sendToDo(p);
	}
}
