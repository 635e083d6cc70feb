/*
 * On game servers, handles a right-click on a sign block by a player with the signJoin permission.
 * The clicked location is looked up in the SignManager, and the player is joined to that sign's
 * arena.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.managers.SignManager;
import es.zalmetro.skywars.objects.SwLocation;
import es.zalmetro.skywars.objects.SwSign;
import es.zalmetro.skywars.resources.oldtonew.MultiEvent;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ManagerUtils;

import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class SignClickListener implements Listener {

	@EventHandler
	public void click(PlayerInteractEvent event){
		if(!SkyWars.isGame()) return;
		// Off-hand interactions are skipped so one click is handled once rather than once per
		// hand.
		if(MultiEvent.isOffHand(event)) return;
		if(!event.getPlayer().hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix()+".signJoin"))return;
		if(!event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) return;
		if(!(event.getClickedBlock().getState() instanceof Sign)) return;
		SwSign sign=ManagerUtils.getManager(SignManager.class).getSign(new SwLocation(event.getClickedBlock().getLocation()));
		// Signs that are not registered join signs return null and are ignored.
		if(sign==null) return;
		sign.getArena().join(ManagerUtils.getManager(PlayerManager.class).getPlayer(event.getPlayer()));
	}
}
