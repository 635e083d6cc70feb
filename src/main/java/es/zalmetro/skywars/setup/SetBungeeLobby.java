/*
 * Stores args[1] as the bungee lobby value in StringCache without checking it, then echoes the
 * value back to the sender in a confirmation.
 */
package es.zalmetro.skywars.setup;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.utils.CacheUtils;

import org.bukkit.command.CommandSender;

public class SetBungeeLobby {

	public static void setBungeeLobby(CommandSender s, String[] args) {
		CacheUtils.getCache(StringCache.class).setBungeeLobby(args[1]);
		SendManager.sendMessage("commands.setup.setBungeeLobby", s, SkyWars.getInstance(), args[1]);
	}
	
}
