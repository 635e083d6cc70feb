/*
 * Handles the setup command that sets one team's spawn in an arena to the player's current
 * position. Checks run in order: player sender, existing arena, same world as the arena, setting
 * status, integer team id, team found. Each failure sends its own key and returns early. On
 * success the location is wrapped in an SwLocation and stored on the team, the team id is
 * confirmed, and sendToDo is called.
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
import es.zalmetro.skywars.utils.NumericUtils;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetTeamSpawn {

    /**
     * args[1] names the arena and args[2] holds the team id, so a player sender must pass at least
     * three entries.
     */
    public static void setSpawn(CommandSender commandSender, String[] args) {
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
        // Worlds are compared by their name strings, not by World objects, so any two worlds with
        // the same name count as a match.
        if (!player.getWorld().getName().equals(arena.getWorld().getName())) {
            SendManager.sendMessage("commands.error.invalidWorld", commandSender, SkyWars.getInstance());
            return;
        }
        if (!arena.getStatus().equals(EnumArenaStatus.setting)) {
            SendManager.sendMessage("commands.error.needEditMode", commandSender, SkyWars.getInstance());
            return;
        }
        if (!NumericUtils.isInteger(args[2])) {
            SendManager.sendMessage("commands.error.invalidNumber", commandSender, SkyWars.getInstance());
            return;
        }
        // A null team means no team in this arena has that id; the error echoes the raw argument
        // text.
        SwTeam swTeam = arena.getTeamById(Integer.parseInt(args[2]));
        if (swTeam == null) {
            SendManager.sendMessage("commands.error.teamNotExist", commandSender, SkyWars.getInstance(), args[2]);
            return;
        }
        swTeam.setSpawn(new SwLocation(player.getLocation()));
        // The id in the confirmation comes from the team found, which is the number that
        // getTeamById matched.
        SendManager.sendMessage("commands.setup.setTeamSpawn", commandSender, SkyWars.getInstance(), swTeam.getId());
        arena.sendToDo(player);
    }

}
