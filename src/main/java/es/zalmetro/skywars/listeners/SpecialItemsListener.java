/*
 * Tracks and triggers special items for players in ingame arenas. Slot changes, inventory clicks
 * and drops all feed onEvent, which adds the player to SpecialItemsTask with the held special item
 * or removes them. Right-clicks run the item's onClick, apply the use delay and consume one item.
 * Clicks in the "SpecialItemsInv" menu put a copy of the clicked item on the cursor.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.IntegerCache;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.managers.SpecialItemManager;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.resources.multiinventory.MultiInventoryClickEvent;
import es.zalmetro.skywars.resources.oldtonew.MultiEvent;
import es.zalmetro.skywars.specialitems.SpecialItem;
import es.zalmetro.skywars.tasks.SpecialItemsTask;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ManagerUtils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class SpecialItemsListener implements Listener {

	@EventHandler
	public void changeSlot(PlayerItemHeldEvent event){
		// The new slot is passed directly because the held slot has not switched yet while this
		// event is handled.
		onEvent(event.getPlayer(), event.getNewSlot());
	}
	
	@EventHandler
	public void clickInventory(InventoryClickEvent e){
		if(!(e.getWhoClicked() instanceof Player)) return;
		// Waiting one tick lets the click apply, so onEvent sees the held slot's resulting item
		// rather than the item from before the click.
		new BukkitRunnable() {
			
			@Override
			public void run() {
				Player player=(Player)e.getWhoClicked();
				onEvent(player, player.getInventory().getHeldItemSlot());
			}
		}.runTaskLater(SkyWars.getInstance(), 1);
	}
	
	@EventHandler
	public void dropItem(PlayerDropItemEvent e){
		new BukkitRunnable() {
			
			@Override
			public void run() {
				SpecialItemsListener.onEvent(e.getPlayer(), e.getPlayer().getInventory().getHeldItemSlot());
			}
		}.runTaskLater(SkyWars.getInstance(), 1);
		
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void useItem(PlayerInteractEvent event){
		// Left clicks never trigger items, and off-hand events are dropped so each right-click is
		// handled once.
		if(event.getAction().equals(Action.LEFT_CLICK_AIR)||event.getAction().equals(Action.LEFT_CLICK_BLOCK)) return;
		if(MultiEvent.isOffHand(event)) return;
		if(event.getAction().equals(Action.RIGHT_CLICK_BLOCK)){
			if(event.getClickedBlock()!=null){
				// Right-clicking a chest, trapped chest or ender chest opens it normally instead
				// of using the held item.
				if(event.getClickedBlock().getType().equals(Material.CHEST)||event.getClickedBlock().getType().equals(Material.TRAPPED_CHEST)||event.getClickedBlock().getType().equals(Material.ENDER_CHEST)) return;
			}
		}
		SwPlayer swPlayer=ManagerUtils.getManager(PlayerManager.class).getPlayer(event.getPlayer());
		if(!swPlayer.isInArena()) return;
		if(!swPlayer.getArena().getStatus().equals(EnumArenaStatus.ingame)) return;
		SpecialItem specialItem=ManagerUtils.getManager(SpecialItemManager.class).getSpecialItem(event.getPlayer().getItemInHand());
		if(specialItem==null) return;
		event.setCancelled(true);
		if(!swPlayer.canUseSpecialItem() || !specialItem.hasDelay()) {
			boolean specialItemResult = specialItem.onClick(swPlayer, event);
			// The delay is set only when onClick returned true, converting configured seconds to
			// ticks at 20 per second, e.g. 5 seconds gives 100 ticks.
			if (specialItem.hasDelay() && specialItemResult)
				swPlayer.setSpecialItemDelayTicks(CacheUtils.getCache(IntegerCache.class).getSpecialItemDelay() * 20);


			ItemStack item = event.getPlayer().getItemInHand();
			// A successful use takes one from the stack, and the last one becomes air.
			if (specialItem.removeItemOnUse() && specialItemResult) {
				if (item.getAmount() > 1)
					item.setAmount(item.getAmount() - 1);
				else
					item.setType(Material.AIR);
			}
			// Writing the item back to the held slot applies the changed amount or type.
			event.getPlayer().getInventory().setItem(event.getPlayer().getInventory().getHeldItemSlot(), item);

		} else {
			// Adding 20 before the integer division reports at least 1 second: 5 ticks gives 1, 25
			// gives 2, 40 gives 3.
			int remaining= (swPlayer.getSpecialItemDelayTicks()+20)/20;
			if(remaining==1)
				SendManager.sendMessage("specialItems.specialItemDelayS", swPlayer.getBukkitPlayer(), SkyWars.getInstance());
			else
				SendManager.sendMessage("specialItems.specialItemDelay", swPlayer.getBukkitPlayer(), SkyWars.getInstance(),remaining);
		}
		return;
	}
	
	/**
	 * Receives the slot to inspect from the slot, click and drop handlers. A player outside an
	 * ingame arena, or with no special item in that slot, is removed from SpecialItemsTask.
	 */
	public static void onEvent(Player player, int slot){
		SwPlayer swPlayer=ManagerUtils.getManager(PlayerManager.class).getPlayer(player);
		if(!swPlayer.isInArena()){
			SpecialItemsTask.removePlayer(swPlayer);
			return;
		}
		if(!swPlayer.getArena().getStatus().equals(EnumArenaStatus.ingame)){
			SpecialItemsTask.removePlayer(swPlayer);
			return;
		}
		ItemStack item = player.getInventory().getItem(slot);
		if(item==null||item.getType().equals(Material.AIR)||!item.hasItemMeta()){
			SpecialItemsTask.removePlayer(swPlayer);
			return;
		}
		SpecialItem specialItem=ManagerUtils.getManager(SpecialItemManager.class).getSpecialItem(item);
		if(specialItem==null){//Remove the player from the special item task
			SpecialItemsTask.removePlayer(swPlayer);
		}else{
			SpecialItemsTask.addPlayer(swPlayer, specialItem);
		}
		
	}
	@EventHandler
	public void menu(MultiInventoryClickEvent e){
		// Clicks in other multi-inventories are left alone. In this menu every click is cancelled,
		// and only items with lore are handed out.
		if(!e.getMultiInventory().getId().equals("SpecialItemsInv"))return;
		e.setCancelled(true);
		if(e.getBukkitEvent().getCurrentItem()==null||!e.getBukkitEvent().getCurrentItem().hasItemMeta()||!e.getBukkitEvent().getCurrentItem().getItemMeta().hasLore()) return;
		new BukkitRunnable() {
			
			@Override
			public void run() {
				// A middle click gives a stack at the item type's max stack size, e.g. 64 for most
				// blocks. Any other click gives a copy with the clicked amount.
				if(e.getBukkitEvent().getClick().equals(ClickType.MIDDLE)){
					ItemStack item=e.getBukkitEvent().getCurrentItem().clone();
					item.setAmount(item.getType().getMaxStackSize());
					e.getPlayer().setItemOnCursor(item);
				}else{
					e.getPlayer().setItemOnCursor(e.getBukkitEvent().getCurrentItem().clone());
				}
			}
		}.runTaskLater(SkyWars.getInstance(), 1);
	}
	
}
