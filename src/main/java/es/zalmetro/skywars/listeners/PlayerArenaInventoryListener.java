/*
 * Keeps the arena selector inventory current and turns clicks in it into joins. Joins, leaves and
 * status changes each refresh that arena's entry, but only on a lobby server. A click on a filled
 * slot of the "ArenaList" inventory plays a sound and joins the clicker to the arena at that slot.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.events.SwArenaChangeStatusEvent;
import es.zalmetro.skywars.events.SwPlayerJoinArenaEvent;
import es.zalmetro.skywars.events.SwPlayerLeaveArenaEvent;
import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.managers.SoundManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.resources.multiinventory.MultiInventoryClickEvent;
import es.zalmetro.skywars.utils.ManagerUtils;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PlayerArenaInventoryListener implements Listener {

	@EventHandler
	public void join(SwPlayerJoinArenaEvent event) {
		// A cancelled join changed nothing, so there is no refresh.
		if(event.isCancelled()) {
			return;
		}
		updateArena(event.getArena());
	}
	
	@EventHandler
	public void leave(SwPlayerLeaveArenaEvent event) {
		updateArena(event.getArena());
	}
	
	@EventHandler
	public void status(SwArenaChangeStatusEvent event) {
		updateArena(event.getArena());
	}
	
	public void updateArena(Arena arena) {
		if(SkyWars.isLobby()) ManagerUtils.getManager(ArenaManager.class).getArenaInventory().updateArena(arena);
	}
	
	@EventHandler
	public void multiInventory(MultiInventoryClickEvent event) {
		if(!event.getMultiInventory().getId().equals("ArenaList")) return;
		// Cancelled before the empty-slot check, so no click can move items in the list, even on
		// blank slots.
		event.setCancelled(true);
		if(event.getBukkitEvent().getCurrentItem() == null || event.getBukkitEvent().getCurrentItem().getType().equals(Material.AIR)) return;
		SoundManager.playSound("inventory.arenas.click", event.getPlayer());
		ManagerUtils.getManager(ArenaManager.class).getArenaInventory().getArena(event.getMultiSlot()).join(ManagerUtils.getManager(PlayerManager.class).getPlayer(event.getPlayer()));
	}
	
}
