/*
 * Runs the kit-list menus and a per-kit action menu. Clicking a lucky or normal kit list either
 * opens setup for a new kit on an empty slot, or puts the player in KitManager edit mode and opens
 * a one-row menu with edit, back, delete and copy. A second handler acts on that menu only while
 * the player is in edit mode. The SwPlayer invEdit flag is raised around menu switches so that the
 * close handler, which ends edit mode and restores the player's backup, skips closes caused by
 * opening the next inventory.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.managers.KitManager;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.managers.SoundManager;
import es.zalmetro.skywars.objects.SwKit;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.resources.CustomHead;
import es.zalmetro.skywars.resources.ItemBuilder;
import es.zalmetro.skywars.resources.multiinventory.InventoryRows;
import es.zalmetro.skywars.resources.multiinventory.MultiInventoryClickEvent;
import es.zalmetro.skywars.resources.multiinventory.PlayerMultiInventory;
import es.zalmetro.skywars.utils.ManagerUtils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerEditKitListener implements Listener {

	@EventHandler
	public void kitList(MultiInventoryClickEvent event) {
		String luckyTitle = SendManager.getMessage("inventory.kitList.luckyTitle", event.getPlayer(), SkyWars.getInstance());
		String normalTitle = SendManager.getMessage("inventory.kitList.normalTitle", event.getPlayer(), SkyWars.getInstance());
		// The two lists are matched by their localized titles, not by id.
		if (!event.getMultiInventory().getName().equals(luckyTitle) && !event.getMultiInventory().getName().equals(normalTitle))
			return;
		boolean isLucky = event.getMultiInventory().getName().equals(luckyTitle);
		event.setCancelled(true);
		SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer(event.getPlayer());
		KitManager manager = ManagerUtils.getManager(KitManager.class);
		// The same slot number can hold different kits in the lucky and normal lists.
		SwKit kit = manager.getKitBySlot(event.getMultiSlot(), event.getMultiInventory().getName().equals(luckyTitle));
		if (kit==null){
			SoundManager.playSound("editor.kits.createKit", player.getBukkitPlayer());
			// An empty slot starts kit creation, with the slot number as the new kit's name and
			// position.
			manager.openSetupInv(player.getBukkitPlayer(), String.valueOf(event.getMultiSlot()), isLucky, event.getMultiSlot());
			return;
		}
		SoundManager.playSound("editor.kits.editKit", player.getBukkitPlayer());
		// The flag stays raised while the list closes and the action menu opens, so the close
		// handler leaves edit mode alone. It is lowered again after openFirst.
		player.setInvEdit(true);
		manager.setInEditMode(player, kit);
		PlayerMultiInventory inv = new PlayerMultiInventory(SendManager.getMessage("inventory.kitEdit.mainTitle", event.getPlayer(), SkyWars.getInstance()), InventoryRows.ONE, 1, player.getBukkitPlayer(), "swEditKitSelection");
		//edit
		inv.setItem(2, ItemBuilder.name(Material.STAINED_CLAY, (short)5, 1, SendManager.getMessage("inventory.kitEdit.edit", event.getPlayer(), SkyWars.getInstance())));
		//delete
		inv.setItem(6 ,ItemBuilder.name(Material.STAINED_CLAY, (short)14, 1, SendManager.getMessage("inventory.kitEdit.delete", event.getPlayer(), SkyWars.getInstance())));
		//back
		inv.setItem(4, ItemBuilder.name(CustomHead.WOOD_LEFT.getHead(), SendManager.getMessage("inventory.generic.return", event.getPlayer(), SkyWars.getInstance())));
		//copy
		inv.setItem(8, ItemBuilder.name(new ItemStack(Material.ANVIL), SendManager.getMessage("inventory.kitEdit.copy"+(isLucky ? "Normal" : "Lucky"), event.getPlayer(), SkyWars.getInstance())));
		inv.openFirst();
		player.setInvEdit(false);
	}

	@EventHandler
	public void mainInv(MultiInventoryClickEvent event) {
		if (!event.getMultiInventory().getId().equals("swEditKitSelection"))
			return;
		SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer(event.getPlayer());
		KitManager manager = ManagerUtils.getManager(KitManager.class);
		// Actions are ignored unless the player is still in edit mode.
		if (!manager.isInEditMode(player))
			return;
		event.setCancelled(true);
		SwKit kit = manager.getEditKit(player);
		switch(event.getMultiSlot()) {
		case 2:
			SoundManager.playSound("editor.kits.openEditor", player.getBukkitPlayer());
			player.setInvEdit(true);
			ManagerUtils.getManager(KitManager.class).openSetupInv(player.getBukkitPlayer(), kit);
			player.setInvEdit(false);
			break;
		case 4:
			SoundManager.playSound("editor.kits.return", player.getBukkitPlayer());
			manager.openListInv(player.getBukkitPlayer(), manager.isLucky(kit));
			break;
		case 6:
			SoundManager.playSound("editor.kits.deleteKit", player.getBukkitPlayer());
			// The lucky flag is read before deleteKit, so the list of the same type can still be
			// reopened afterwards.
			boolean lucky = manager.isLucky(kit);
			manager.deleteKit(kit);
			manager.removeTarget(player);
			manager.openListInv(player.getBukkitPlayer(), lucky);
			player.setInvEdit(false);
			break;
		case 8:
			kit.createCopy();
			player.setInvEdit(false);
			SoundManager.playSound("editor.kits.copy", player.getBukkitPlayer());
			// The copy goes to the opposite list, so that list is opened.
			manager.openListInv(player.getBukkitPlayer(), !manager.isLucky(kit));
			break;
		}
	}
	@EventHandler
	public void close(InventoryCloseEvent event) {
		if (!(event.getPlayer() instanceof Player))
			return;
		SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer((Player) event.getPlayer());
		// Players without an SwPlayer record are ignored.
		if (player==null)
			return;
		// Closes caused by switching between edit menus are skipped.
		if (player.isInvEdit())
			return;
		KitManager manager = ManagerUtils.getManager(KitManager.class);
		if (manager.isInEditMode(player)){
			manager.removeFromEditMode(player);
			// The backup is restored once and then removed, so a later close cannot apply it
			// again.
			if (player.hasPlayerBackup()){
				player.getPlayerBackup().sendToPlayer();
				player.removePlayerBackup();
			}
		}
	}

}
