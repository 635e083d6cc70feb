/*
 * When a player swaps hands, waits one tick so the swap has taken effect. It then passes the
 * player and the held hotbar slot to SpecialItemsListener.onEvent.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.skywars.SkyWars;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class Listener19 implements Listener{
	
	public Listener19() {
	}
	
	@EventHandler
	public void swapItem(final PlayerSwapHandItemsEvent e) {
		
		new BukkitRunnable() {
			
			@Override
			public void run() {
				
				SpecialItemsListener.onEvent(e.getPlayer(), e.getPlayer().getInventory().getHeldItemSlot());
				
			}
		}.runTaskLater(SkyWars.getInstance(), 1);
		
	}

}
