/*
 * Handles the setup command that sets an arena's minimum items per lucky, kept no higher than the
 * arena's current maximum. Guards run in order: player sender, existing arena, setting status,
 * integer text, value of at least one. The accepted value is then clamped against
 * getMaxItemsPerLucky and stored. A confirmation naming the arena follows, and sendToDo is called
 * for the player.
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

public class SetMinItemsPerLucky {

    /**
     * args[1] names the arena and args[2] holds the count; a player sender must pass at least
     * three entries.
     */
    public static void setItems(CommandSender commandSender, String[] args) {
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
        if (Integer.parseInt(args[2]) < 1) {
            SendManager.sendMessage("commands.error.invalidNumber", commandSender, SkyWars.getInstance());
            return;
        }
        // Worked example: with a maximum of 5, "8" stores 5 and "3" stores 3. The confirmation is
        // the same either way, so the sender is not told the value was lowered.
        if (Integer.parseInt(args[2]) > arena.getMaxItemsPerLucky()) {
            arena.setMinItemsPerLucky(arena.getMaxItemsPerLucky());
        } else {
            arena.setMinItemsPerLucky(Integer.parseInt(args[2]));
        }
        SendManager.sendMessage("commands.setup.setMinItemsPerLucky", commandSender, SkyWars.getInstance(), arena.getName());
        arena.sendToDo(player);
    }

}
