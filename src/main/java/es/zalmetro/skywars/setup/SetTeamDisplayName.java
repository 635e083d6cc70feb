/*
 * Handles the setup command that renames one team in an arena, picking the team by numeric id.
 * Checks run in order: player sender, existing arena, player in the arena's world, setting status,
 * integer id, team found. Each failure sends its own key and returns early. On success the display
 * name is set from args[3], the team number is confirmed, and sendToDo is called.
 */
package es.zalmetro.skywars.setup;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwTeam;
import es.zalmetro.skywars.utils.ManagerUtils;
import es.zalmetro.skywars.utils.NumericUtils;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetTeamDisplayName {

    /**
     * A player sender needs four entries: arena name, team id and new name; only args[3] is used
     * as the name, and any later entries are ignored.
     */
    public static void setName(CommandSender commandSender, String[] args) {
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
        // The world check comes before the status check here, so a player in the wrong world sees
        // invalidWorld even if the arena is not in setting status.
        if (!player.getWorld().equals(arena.getWorld())) {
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
        // A null from getTeamById means no team has that id; the error echoes the raw argument
        // text.
        SwTeam swTeam = arena.getTeamById(Integer.parseInt(args[2]));
        if (swTeam == null) {
            SendManager.sendMessage("commands.error.teamNotExist", commandSender, SkyWars.getInstance(), args[2]);
            return;
        }
        swTeam.setDisplayName(args[3]);
        // The confirmation carries the parsed team number rather than the arena name or the new
        // display name.
        SendManager.sendMessage("commands.setup.setTeamName", commandSender, SkyWars.getInstance(), Integer.parseInt(args[2]));
        arena.sendToDo(player);
    }


}
