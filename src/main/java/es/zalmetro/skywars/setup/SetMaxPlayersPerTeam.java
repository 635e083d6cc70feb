/*
 * Handles the setup command that sets an arena's maximum players per team from an integer
 * argument. The sender must be a player, the named arena must exist and be in setting status, and
 * the text must parse as an integer of at least one. Each failure sends its own message key and
 * returns early. On success the value is stored, confirmed with the arena name, and sendToDo is
 * called.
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

public class SetMaxPlayersPerTeam {
    /**
     * Reads the arena name from args[1] and the number from args[2]; a player sender with fewer
     * than three entries makes the lookup throw.
     */
    public static void setMaxPlayersPerTeam(CommandSender commandSender, String[] args) {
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
        if (!NumericUtils.isInteger(args[2])) {
            SendManager.sendMessage("commands.error.invalidNumber", commandSender, SkyWars.getInstance());
            return;
        }
        // Zero and negatives are refused with the same key as non-numeric text, so "1" is the
        // smallest value stored.
        if (Integer.parseInt(args[2]) < 1) {
            SendManager.sendMessage("commands.error.invalidNumber", commandSender, SkyWars.getInstance());
            return;
        }
        arena.setMaxPlayersPerTeam(Integer.parseInt(args[2]));
        SendManager.sendMessage("commands.setup.setMaxPlayersPerTeam", commandSender, SkyWars.getInstance(), arena.getName());
        arena.sendToDo(player);
    }
}
