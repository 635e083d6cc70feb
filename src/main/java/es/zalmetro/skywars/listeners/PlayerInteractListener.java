/*
 * Handles right-clicks on a game server: hotbar menu items before the match, and lucky chests
 * during it. Both handlers skip off-hand interactions via MultiEvent and only react to right-click
 * actions.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.ItemCache;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.managers.KitManager;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.managers.VoteManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.LuckyChest;
import es.zalmetro.skywars.objects.SwLocation;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.resources.oldtonew.MultiEvent;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ManagerUtils;

import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractListener implements Listener {

	@EventHandler
	public void clickHotbarItem(PlayerInteractEvent e) {
		if (!SkyWars.isGame()) {
			return;
		}
		if (!MultiEvent.isOffHand(e)
				&& (e.getAction().equals(Action.RIGHT_CLICK_AIR) || e.getAction().equals(Action.RIGHT_CLICK_BLOCK))) {
			SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer(e.getPlayer());
			// Any right-click inside an arena that is not ingame is cancelled first, whether or
			// not the held item matches a menu item.
			if (player.isInArena() && !player.getArena().getStatus().equals(EnumArenaStatus.ingame)) {
				e.setCancelled(true);
			}
			if (player.isInArena()
					&& (player.getArena().getStatus().equals(EnumArenaStatus.lobby)
							|| player.getArena().getStatus().equals(EnumArenaStatus.starting)
							|| player.getArena().getStatus().equals(EnumArenaStatus.cells))) {
				// Menu items only work in the lobby, starting and cells phases.
				ItemStack i = e.getPlayer().getItemInHand();
				if (i == null || i.getType().equals(Material.AIR)) {
					return;
				}
				ItemCache itc = CacheUtils.getCache(ItemCache.class);
				// The held item is compared with isSimilar against the per-player items from
				// ItemCache. The checks are independent ifs, so each one is tested in turn.
				if (i.isSimilar(itc.getTeamItem(e.getPlayer()))) {
					// The team item is ignored during the cells phase; the event is already
					// cancelled above.
					if (player.getArena().getStatus().equals(EnumArenaStatus.cells)) {
						return;
					}
					e.setCancelled(true);
					player.getArena().openTeamInventory(player);
				}
				if (i.isSimilar(itc.getKitItem(e.getPlayer()))) {
					e.setCancelled(true);
					ManagerUtils.getManager(KitManager.class).openGameListInv(player, player.getArena().isLucky(), 0);
				}
				if (i.isSimilar(itc.getExtrasItem(e.getPlayer()))) {
					e.setCancelled(true);
					PlayerExtrasListener.openMenu(e.getPlayer());
				}
				if (i.isSimilar(itc.getLeaveItem(e.getPlayer()))) {
					e.setCancelled(true);
					player.toggleLeave();
				}
				if (i.isSimilar(itc.getVoteItem(e.getPlayer()))) {
					e.setCancelled(true);
					ManagerUtils.getManager(VoteManager.class)
							.openInventory(ManagerUtils.getManager(PlayerManager.class).getPlayer(e.getPlayer()));
				}
			}
		}
	}

	@EventHandler
	public void clickChestEvent(PlayerInteractEvent e) {
		if (!SkyWars.isGame()) {
			return;
		}
		if (!MultiEvent.isOffHand(e) && (e.getAction().equals(Action.RIGHT_CLICK_BLOCK))) {
			SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer(e.getPlayer());
			if (!player.isInArena() || !player.getArena().getStatus().equals(EnumArenaStatus.ingame)) {
				return;
			}
			Arena arena = player.getArena();
			// Only lucky arenas with lucky chests enabled, and only clicks on a block whose state
			// is a chest, are handled here.
			if (arena.isLucky() && arena.isLuckyChests() && e.getClickedBlock().getState() instanceof Chest) {
				LuckyChest lc = (LuckyChest) arena
						.getChestByLocation(new SwLocation(e.getClickedBlock().getLocation()));
				// A chest the arena does not track is left to normal handling.
				if (lc == null) {
					return;
				}
				// Dead players cannot open lucky chests; the click is cancelled.
				if (player.isDead()) {
					e.setCancelled(true);
					return;
				}
				// Broken lucky chests are not intercepted, so normal chest handling proceeds.
				if (!lc.isBroken()) {
					e.setCancelled(true);
					lc.open(player);
				}
			}
		}
	}
}
