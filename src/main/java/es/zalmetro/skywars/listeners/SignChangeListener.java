/*
 * Turns freshly written signs into plugin signs, for players with the placeSigns permission. On
 * game servers, a "[skywars]" sign whose second line names an existing arena becomes a join sign.
 * On lobby servers, "[skyStat]" or "[skyHead]" followed by a stat field name and an integer
 * becomes a stat sign. Both kinds are registered with the SignManager before being drawn.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.enums.EnumDataPlayerField;
import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.managers.SignManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.StatSign;
import es.zalmetro.skywars.objects.SwLocation;
import es.zalmetro.skywars.objects.SwSign;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ManagerUtils;
import es.zalmetro.skywars.utils.NumericUtils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

public class SignChangeListener implements Listener {

	@EventHandler
	public void arena(SignChangeEvent event){
		// The header match ignores case, so "[SkyWars]" also works. The permission node is the
		// configured prefix plus ".placeSigns".
		if(!SkyWars.isGame()||!event.getPlayer().hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix()+".placeSigns")||!event.getLine(0).equalsIgnoreCase("[skywars]")) return;
		Arena arena=ManagerUtils.getManager(ArenaManager.class).getArenaByName(event.getLine(1));
		if(arena==null){
			SendManager.sendMessage("commands.error.arenaNoExist", event.getPlayer(), SkyWars.getInstance());
			return;
		}
		// Cancelling keeps the typed lines from being applied, leaving the sign's text to
		// updateBlock and updateSign.
		event.setCancelled(true);
		SwSign sign=new SwSign(new SwLocation(event.getBlock().getLocation()), arena);
		ManagerUtils.getManager(SignManager.class).addSign(sign);
		sign.updateBlock();
		sign.updateSign();
		SendManager.sendMessage("signs.created", event.getPlayer(), SkyWars.getInstance());
	}
	
	@EventHandler
	public void stat(SignChangeEvent event){
		if(!SkyWars.isLobby()||!event.getPlayer().hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix()+".placeSigns")) return;
		if(event.getLine(0).equalsIgnoreCase("[skyStat]")||event.getLine(0).equalsIgnoreCase("[skyHead]")) {
			EnumDataPlayerField field=null;
			for(EnumDataPlayerField i:EnumDataPlayerField.values()){
				// Field names match ignoring case, and the last match wins. An unknown name leaves
				// field null, so the sign is ignored without a message.
				if(i.name().equalsIgnoreCase(event.getLine(1))) field=i;
			}
			if(field==null) return;
			if(!NumericUtils.isInteger(event.getLine(2))) return;
			event.setCancelled(true);
			// The third line is parsed as the integer argument, e.g. "1". The boolean is true only
			// for "[skyHead]" signs.
			StatSign sign=new StatSign(new SwLocation(event.getBlock().getLocation()), field, Integer.valueOf(event.getLine(2)), event.getLine(0).equalsIgnoreCase("[skyHead]"));
			ManagerUtils.getManager(SignManager.class).addStatSign(sign);
			sign.update();
			SendManager.sendMessage("signs.created", event.getPlayer(), SkyWars.getInstance());
		}
	}
}
