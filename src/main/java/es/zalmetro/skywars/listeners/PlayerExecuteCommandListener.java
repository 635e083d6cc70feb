/*
 * Handles command preprocessing in three ways. A leave command configured in StringCache is
 * cancelled and makes an arena player leave. Blacklisted commands are blocked inside an arena
 * unless the player holds a per-command bypass permission. The command "swicanhas" replies with
 * plugin details. Helpers take the first word of the message without its slash.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ManagerUtils;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerExecuteCommandListener implements Listener {
	
	
	@EventHandler
	public void command(PlayerCommandPreprocessEvent event) {
		for (String cmd : CacheUtils.getCache(StringCache.class).getLeaveCommands()) {
			// The raw command is already lowercased, and equalsIgnoreCase also accepts config
			// entries in any case. For example, "/Leave now" yields "leave".
			if (cmd.equalsIgnoreCase(getRawCommandByMessage(event.getMessage()).toLowerCase())){
				event.setCancelled(true);
				SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer(event.getPlayer());
				// The command stays cancelled even when the sender has no SwPlayer.
				if (player == null)
					return;
				if (player.isInArena())
					player.getArena().leave(player, false);
				return;
			}
		}
	}
	@EventHandler
	public void blacklist(PlayerCommandPreprocessEvent event) {
		if (!ManagerUtils.getManager(PlayerManager.class).getPlayer(event.getPlayer()).isInArena())
				return;
		// The first word is resolved to the registered name of the first plugin command found for
		// it.
		String commandName = getCommandByMessage(event.getMessage());
		for (String command : CacheUtils.getCache(StringCache.class).getBlackList()) {
			// A player holding prefix + ".bypassCommand." + name skips that blacklist entry only.
			if (event.getPlayer().hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".bypassCommand."+command))
				continue;
			// A first word that does not resolve to any plugin command is never blocked.
			if (commandName==null)
				return;
			if (commandName.equalsIgnoreCase(command)){
				event.setCancelled(true);
				SendManager.sendMessage("commands.error.inArenaCmd", event.getPlayer(), SkyWars.getInstance());
				return;
			}
		}
	}

	/**
	 * LOWEST priority lets this handler run before the other listeners on the same event.
	 */
	@EventHandler(priority=EventPriority.LOWEST)
	public void iCanHas(PlayerCommandPreprocessEvent event) {
		if (!getRawCommandByMessage(event.getMessage()).toLowerCase().equals("swicanhas"))
			return;
		Bukkit.getOnlinePlayers().stream().filter(OfflinePlayer::isOnline);
		event.setCancelled(true);
		event.getPlayer().sendMessage("Version " + SkyWars.getInstance().getDescription().getVersion());
		event.getPlayer().sendMessage("ViaVersion: " + Bukkit.getPluginManager().isPluginEnabled("ViaVersion"));
		event.getPlayer().sendMessage("IDs: 12345 12345 12345");
	}

	private static String getCommandByMessage(String message) {
        for (Plugin plugin : Bukkit.getPluginManager().getPlugins()) {
        	JavaPlugin javaPlugin = (JavaPlugin) plugin;
            // Looks up the first word of the message with its slash removed and in lower case.
            Command command = javaPlugin.getCommand(message.split(" ")[0].replaceFirst("/", "").toLowerCase());
            if (command != null) {
                return command.getName();
            }
        }
        return null;
    }
	private static String getRawCommandByMessage(String message) {
		// For example, "/SW join a" gives "sw".
		return message.split(" ")[0].replaceFirst("/", "").toLowerCase();
    }

}
