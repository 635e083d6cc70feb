/*
 * Stores the player's current location as the main lobby in the shared LocationCache, then
 * confirms with the setMainLobby message.
 */
package es.zalmetro.skywars.setup;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.LocationCache;
import es.zalmetro.skywars.objects.SwLocation;
import es.zalmetro.skywars.utils.CacheUtils;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetMainLobby {

    /**
     * Takes no arguments and no arena, and has no status or world check, so any position the
     * player stands at is accepted. A non-player sender only gets the playerCommand message.
     */
    public static void set(CommandSender commandSender) {
        if (!(commandSender instanceof Player)) {
            SendManager.sendMessage("commands.error.playerCommand", commandSender, SkyWars.getInstance());
            return;
        }
        Player player = (Player) commandSender;
        LocationCache locationCache = CacheUtils.getCache(LocationCache.class);
        locationCache.setLobby(new SwLocation(player.getLocation()));
        SendManager.sendMessage("commands.setup.setMainLobby", commandSender, SkyWars.getInstance());
    }

}
