/*
 * Handles the setup command that records the player's current position as an arena's spawn lobby.
 * The sender must be a player, and the named arena must exist and be in setting status. On success
 * the location is wrapped in an SwLocation and stored, the arena name is confirmed, and sendToDo
 * is called.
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

public class SetSpawnLobby {

    /**
     * Only args[1] is read, as the arena name, so a player sender needs at least two entries.
     */
    public static void setLobby(CommandSender commandSender, String[] args) {
        if (!(commandSender instanceof Player)) {
            SendManager.sendMessage("commands.error.playerCommand", commandSender, SkyWars.getInstance());
            return;
        }
        Player player = (Player) commandSender;
        ArenaManager arenaManager = ManagerUtils.getManager(ArenaManager.class);
        Arena arena = arenaManager.getArenaByName(args[1]);
        if (arena == null) {
            SendManager.sendMessage("commands.error.arenaNoExist", commandSender, SkyWars.getInstance());
            return;
        }
        if (!arena.getStatus().equals(EnumArenaStatus.setting)) {
            SendManager.sendMessage("commands.error.needEditMode", commandSender, SkyWars.getInstance());
            return;
        }
        // Unlike SetLobby, no world comparison comes first, so the position is stored whatever
        // world the player is in.
        arena.setSpawnLobby(new SwLocation(player.getLocation()));
        SendManager.sendMessage("commands.setup.setSpawnLobby", commandSender, SkyWars.getInstance(), arena.getName());
        arena.sendToDo(player);
    }

}
