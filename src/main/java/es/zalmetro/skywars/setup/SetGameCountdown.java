/*
 * Handles the setup command that stores an arena's in-game countdown from an integer argument. It
 * runs the same guard chain as the other arena setters: player sender, existing arena, setting
 * status, parseable integer, then a range check. The value goes to setIngameCountdown, the sender
 * gets a confirmation naming the arena, and sendToDo is called for the player.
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

public class SetGameCountdown {

    /**
     * args[1] names the arena and args[2] holds the value, so a player sender must supply at least
     * three entries or the lookup throws.
     */
    public static void setGameCountdown(CommandSender commandSender, String[] args) {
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
        // Unlike the setters that demand at least one, zero passes here: "0" is stored, while "-1"
        // gets the invalidNumber message.
        if (Integer.parseInt(args[2]) < 0) {
            SendManager.sendMessage("commands.error.invalidNumber", commandSender, SkyWars.getInstance());
            return;
        }
        arena.setIngameCountdown(Integer.parseInt(args[2]));
        SendManager.sendMessage("commands.setup.setIngameCountdown", commandSender, SkyWars.getInstance(), arena.getName());
        arena.sendToDo(player);
    }

}
