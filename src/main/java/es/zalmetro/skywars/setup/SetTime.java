/*
 * Handles the setup command that sets an arena's time from an integer argument. The sender must be
 * a player and the named arena must exist. The number check runs before the setting-status check,
 * so text that is not an integer gets invalidNumber even for an arena not in setting status. On
 * success the value is stored, confirmed with the arena name, and sendToDo is called.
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

public class SetTime {
    /**
     * Expects the arena name at args[1] and the value at args[2]; fewer than three entries throws
     * for a player sender.
     */
    public static void setTime(CommandSender commandSender, String[] args) {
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
        if (!NumericUtils.isInteger(args[2])) {
            SendManager.sendMessage("commands.error.invalidNumber", commandSender, SkyWars.getInstance());
            return;
        }
        if (!arena.getStatus().equals(EnumArenaStatus.setting)) {
            SendManager.sendMessage("commands.error.needEditMode", commandSender, SkyWars.getInstance());
            return;
        }
        // No range check precedes this, so any value that parseInt accepts is stored, negatives
        // included.
        arena.setTime(Integer.parseInt(args[2]));
        SendManager.sendMessage("commands.setup.setTime", commandSender, SkyWars.getInstance(), arena.getName());
        arena.sendToDo(player);
    }
}
