/*
 * Handles the setup command that sets an arena's random probability from a decimal argument. The
 * sender must be a player, and the arena must exist and be in setting status. The text must pass
 * isDouble and parse to a non-negative number. On success the value is stored, the confirmation
 * carries both the arena name and the argument text, and sendToDo is called.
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

public class SetRandomProbability {

    /**
     * args[1] names the arena and args[2] holds the number; a player sender needs at least three
     * entries.
     */
    public static void setRandomProbability(CommandSender commandSender, String[] args) {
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
        if (!NumericUtils.isDouble(args[2])) {
            SendManager.sendMessage("commands.error.invalidNumber", commandSender, SkyWars.getInstance());
            return;
        }
        // Only negatives are refused here, so "0" is accepted and stored.
        if (Double.parseDouble(args[2]) < 0) {
            SendManager.sendMessage("commands.error.invalidNumber", commandSender, SkyWars.getInstance());
            return;
        }
        arena.setRandomProbability(Double.parseDouble(args[2]));
        // The raw argument text is echoed, not the parsed double, so "0.50" appears as typed
        // rather than as 0.5.
        SendManager.sendMessage("commands.setup.setRandomProbability", commandSender, SkyWars.getInstance(), arena.getName(), args[2]);
        arena.sendToDo(player);
    }

}
