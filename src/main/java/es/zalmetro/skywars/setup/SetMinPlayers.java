/*
 * Handles the setup command that sets an arena's minimum player count from an integer argument.
 * The sender must be a player, and the named arena must exist and be in setting status. The text
 * must parse as an integer and be at least one. Each failure sends its own error key and returns
 * before any change. On success the value is stored, confirmed with the arena name, and sendToDo
 * is shown.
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

public class SetMinPlayers {

    /**
     * Expects the arena name at args[1] and the count at args[2]; fewer than three entries throws
     * for a player sender.
     */
    public static void setMinPlayers(CommandSender commandSender, String[] args) {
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
        // "0" and negatives fail here with invalidNumber, so the stored minimum is always at least
        // 1.
        if (Integer.parseInt(args[2]) < 1) {
            SendManager.sendMessage("commands.error.invalidNumber", commandSender, SkyWars.getInstance());
            return;
        }
        arena.setMinPlayers(Integer.parseInt(args[2]));
        SendManager.sendMessage("commands.setup.setMinPlayers", commandSender, SkyWars.getInstance(), arena.getName());
        arena.sendToDo(player);
    }

}
