/*
 * Runs a chest-based kit editor, keeping every kit setting in the items of that inventory rather
 * than in fields: the slot number is the display name of item 22, the price the name of item 31,
 * the lucky flag the name of item 39, and the health and speed modifiers the first lore line of
 * items 42 and 43. Click handlers rewrite those items, and done() parses them back and hands them
 * to KitManager.createKit. Renaming and modifier changes store the inventory as the player's
 * target in KitManager, close it and open a sign editor. sign() then writes the typed value into
 * that target and reopens it. Empty armour and hotbar cells hold placeholder items whose localized
 * display names mark them as empty.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.managers.KitManager;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.managers.SoundManager;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.resources.ItemBuilder;
import es.zalmetro.skywars.resources.signeditor.SignEditor;
import es.zalmetro.skywars.resources.signeditor.SignEditorEvent;
import es.zalmetro.skywars.setup.RenameKit;
import es.zalmetro.skywars.utils.ManagerUtils;
import es.zalmetro.skywars.utils.NumericUtils;

import java.util.Arrays;
import java.util.Collections;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerSetupKitListener implements Listener{
	
	/**
	 * Each constant ties an equipment cell of the editor to the message key suffix, its own
	 * constant name, that names that cell's placeholder item.
	 */
	private enum ArmorType{
		helmet(8),chestPlate(17),leggings(26),boots(35),mainItem(0);
		
		private final int slot;
		
		private ArmorType(int slot) { this.slot=slot; }
		
		public int getSlot() { return slot; }
		
		public String getItemName(Player pl) { return SendManager.getMessage("inventory.kitSetup."+this.name(), pl, SkyWars.getInstance()); }
	}
 	/**
 	 * The top inventory's title is checked before the clicked one, so number-key hotbar swaps are
 	 * cancelled anywhere in the view, while other clicks in the player's own inventory fall
 	 * through untouched. Every slot not listed below reaches default and is cancelled.
 	 */
 	@EventHandler public void setupKitInv(InventoryClickEvent e) {
 		if (!(e.getWhoClicked() instanceof Player)) { return; }
		if (e.getClickedInventory() == null) { return; }
		Inventory inv = e.getClickedInventory();
		SwPlayer pl = ManagerUtils.getManager(PlayerManager.class).getPlayer((Player) e.getWhoClicked());
		if (!e.getInventory().getTitle().startsWith(SendManager.getMessage("inventory.kitSetup.title",pl.getBukkitPlayer(),SkyWars.getInstance()))) { return; }
		if (e.getAction().equals(InventoryAction.HOTBAR_SWAP)) { e.setCancelled(true); return; }
		if (!e.getClickedInventory().getTitle().startsWith(SendManager.getMessage("inventory.kitSetup.title",pl.getBukkitPlayer(),SkyWars.getInstance()))) { return; }
		// The step buttons come in mirrored pairs: 20, 21, 23 and 24 change the slot by -5, -1, +1
		// and +5; 29, 30, 32 and 33 change the price by -10, -1, +1 and +10.
		switch (e.getSlot()) {
			case 0: setArmor (ArmorType.mainItem,e,pl); break;
			case 8: setArmor (ArmorType.helmet,e,pl); break;
			case 17: setArmor(ArmorType.chestPlate,e,pl); break;
			case 26: setArmor(ArmorType.leggings,e,pl); break;
			case 35: setArmor(ArmorType.boots,e,pl); break;

			case 40: e.setCancelled(true); rename(pl,e.getClickedInventory()); break;
			case 41: done(e,pl); break;

			case 21: e.setCancelled(true); addSlot (inv,-1,pl); break;
			case 23: e.setCancelled(true); addSlot (inv,1,pl); break;
			case 20: e.setCancelled(true); addSlot (inv,-5,pl); break;
			case 24: e.setCancelled(true); addSlot (inv,5,pl); break;

			case 44: e.setCancelled(true); toggleInv(pl,e.getClickedInventory()); break;
			
			case 42: e.setCancelled(true); changeMod(pl,e.getClickedInventory(),true); break;
			case 43: e.setCancelled(true); changeMod(pl,e.getClickedInventory(),false); break;

			// Slot 36 works as a bin: a held cursor item is replaced with air and so discarded.
			case 36: e.setCancelled(true); if (!isItemNull(e.getCursor())) { SoundManager.playSound("editor.kits.editor.bin", pl.getBukkitPlayer()); e.getView().setCursor(new ItemStack(Material.AIR)); } break;

			case 39: e.setCancelled(true); toggleLucky(e.getClickedInventory(),pl); break;

			case 29: e.setCancelled(true); addPrice (inv,-10,pl); break;
			case 30: e.setCancelled(true); addPrice (inv,-1,pl); break;
			case 32: e.setCancelled(true); addPrice (inv,1,pl); break;
			case 33: e.setCancelled(true); addPrice (inv,10,pl); break;
			
			// Fourteen editable kit cells, 1 to 7 and 10 to 16, handled like armour cells but also
			// saved after each change.
			case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 10: case 11: case 12: case 13: case 14: case 15: case 16:
				setHotBar(e,pl);
			break;
			default: e.setCancelled(true);
		}
	}
	
	/**
	 * A null stack and an AIR stack both count as empty.
	 */
	private boolean isItemNull(ItemStack item) { return ((item == null) || (item.getType().equals(Material.AIR))); }
	
	/**
	 * Only an exact display-name match counts, colour codes included, so a real item renamed
	 * differently is not mistaken for a placeholder.
	 */
	private boolean equalsName (ItemStack item, String name) { 
		return (item.hasItemMeta()&&item.getItemMeta().hasDisplayName()&&item.getItemMeta().getDisplayName().equals(name)); 
	}
	
	private void addSlot (Inventory inv, int i, SwPlayer pl) {
		SoundManager.playSound("editor.kits.editor.setSlot", pl.getBukkitPlayer());
		String free = SendManager.getMessage("inventory.kitSetup.slotFree",pl.getBukkitPlayer(),SkyWars.getInstance());
		String caught = SendManager.getMessage("inventory.kitSetup.slotCaught",pl.getBukkitPlayer(),SkyWars.getInstance());
		SendManager.getMessage("inventory.kitSetup.normal",pl.getBukkitPlayer(),SkyWars.getInstance());
		String lucky = SendManager.getMessage("inventory.kitSetup.lucky",pl.getBukkitPlayer(),SkyWars.getInstance());
		// The number is recovered by deleting both status prefixes from the name. For example, a
		// name of free+"3" with i = -5 gives -2, which is clamped to 0 below. Text left over that
		// is not an integer makes parseInt throw.
		int slot = Integer.parseInt(inv.getItem(22).getItemMeta().getDisplayName().replace(free, "").replace(caught, ""));
		boolean isLucky = equalsName(inv.getItem(39), lucky);
		slot+=i;
		if (slot<0) {
			slot=0;
		}
		KitManager kMng = ManagerUtils.getManager(KitManager.class);
		// The kit being edited already owns its own slot, so that slot is shown as free as long as
		// the lucky flag also matches the kit's.
		final boolean isEditing = (kMng.isInEditMode(pl) && kMng.getEditKit(pl).getSlot()==slot && isLucky==kMng.isLucky(kMng.getEditKit(pl)));
		if (kMng.isSlotFree(isLucky, slot)||isEditing) {
			// Damage value 5 marks a free slot and 14 a taken one; toggleLucky uses the same
			// convention.
			inv.setItem(22, ItemBuilder.name(Material.STAINED_CLAY,(short)5, 1, free+slot));
		}else {
			inv.setItem(22, ItemBuilder.name(Material.STAINED_CLAY,(short)14, 1, caught+slot));
		}
	}
	/**
	 * Item 44's name records which contents the player is holding. If it reads usePlayerInv, the
	 * player holds the kit: the 36 storage and hotbar slots are copied into the edit kit inventory
	 * and the backup is restored. Otherwise, the kit contents are loaded into the player's
	 * inventory. Nothing happens outside edit mode.
	 */
	private void toggleInv(SwPlayer pl, Inventory inv) {
		KitManager kMng = ManagerUtils.getManager(KitManager.class);
		if (!kMng.isInEditMode(pl)) { return; }
		SoundManager.playSound("editor.kits.editor.toggleInventory", pl.getBukkitPlayer());
		kMng.getEditKit(pl);
		String usePlayerInv = SendManager.getMessage("inventory.kitEdit.usePlayerInv",pl.getBukkitPlayer(),SkyWars.getInstance());
		if (inv.getItem(44).getItemMeta().getDisplayName().equals(usePlayerInv)) {
			for (int i=0;i<36;i++) {
				pl.getEditKitInventory().setItem(i, pl.getBukkitPlayer().getInventory().getItem(i));
			}
			pl.getPlayerBackup().sendToPlayer();
			inv.setItem(44,ItemBuilder.nameLore(Material.DIAMOND_BLOCK, (short)0, 1,Arrays.asList(SendManager.getMessage("inventory.kitEdit.playerInv",pl.getBukkitPlayer(),SkyWars.getInstance()).split("\\n")),
					SendManager.getMessage("inventory.kitEdit.useKitInv",pl.getBukkitPlayer(),SkyWars.getInstance())));
		}else {
			inv.setItem(44,ItemBuilder.nameLore(Material.GOLD_BLOCK, (short)0, 1,Arrays.asList(SendManager.getMessage("inventory.kitEdit.kitInv",pl.getBukkitPlayer(),SkyWars.getInstance()).split("\\n")),
					SendManager.getMessage("inventory.kitEdit.usePlayerInv",pl.getBukkitPlayer(),SkyWars.getInstance())));
			pl.getBukkitPlayer().getInventory().setContents(pl.getEditKitInventory().getContents());
		}
	}
	private void addPrice (Inventory inv, int i, SwPlayer pl) {
		SoundManager.playSound("editor.kits.editor.setPrice", pl.getBukkitPlayer());
		String price = SendManager.getMessage("inventory.kitSetup.price",pl.getBukkitPlayer(),SkyWars.getInstance());
		// Works like addSlot: a price of 5 with i = -10 gives -5, which is clamped to 0. The price
		// item is always redrawn with damage 5.
		int playerPrice = Integer.parseInt(inv.getItem(31).getItemMeta().getDisplayName().replace(price, ""))+i;
		if (playerPrice<0) { playerPrice=0; }
		inv.setItem(31,ItemBuilder.name(Material.STAINED_CLAY, (short)5, 1, price+playerPrice));
	}
	/**
	 * Slot ownership depends on whether a kit is lucky, so after the flag flips, the slot's free
	 * state is checked again against the new value, !isLucky. Unlike addSlot, this check ignores
	 * the kit being edited.
	 */
	private void toggleLucky(Inventory inv, SwPlayer pl) {
		String free = SendManager.getMessage("inventory.kitSetup.slotFree",pl.getBukkitPlayer(),SkyWars.getInstance());
		String caught = SendManager.getMessage("inventory.kitSetup.slotCaught",pl.getBukkitPlayer(),SkyWars.getInstance());
		String normal = SendManager.getMessage("inventory.kitSetup.normal",pl.getBukkitPlayer(),SkyWars.getInstance());
		String lucky = SendManager.getMessage("inventory.kitSetup.lucky",pl.getBukkitPlayer(),SkyWars.getInstance());
		int slot = Integer.parseInt(inv.getItem(22).getItemMeta().getDisplayName().replace(free, "").replace(caught, ""));
		boolean isLucky = equalsName(inv.getItem(39), lucky);
		if (!isLucky) { 
			inv.setItem(39, ItemBuilder.name(Material.STAINED_CLAY, (short)5, 1, lucky)); 
		}else {
			inv.setItem(39, ItemBuilder.name(Material.STAINED_CLAY, (short)4, 1, normal));
		}
		if (ManagerUtils.getManager(KitManager.class).isSlotFree(!isLucky, slot)) {
			inv.setItem(22, ItemBuilder.name(Material.STAINED_CLAY,(short)5, 1, free+slot));
		}else {
			inv.setItem(22, ItemBuilder.name(Material.STAINED_CLAY,(short)14, 1, caught+slot));
		}
		SoundManager.playSound("editor.kits.editor.toggleLucky", pl.getBukkitPlayer());
	}
	/**
	 * Three cases. An empty cursor on the placeholder is cancelled, so the placeholder can't be
	 * taken. An empty cursor on a real item lets the pickup happen and refills the cell later. A
	 * held item over the placeholder clears the cell first, so the click drops the item into an
	 * empty slot instead of swapping with the placeholder.
	 */
	private void setArmor (ArmorType type,InventoryClickEvent e, SwPlayer pl) {
		String name = type.getItemName(pl.getBukkitPlayer());
 		if (isItemNull(e.getCursor())) {
 			if (equalsName(e.getCurrentItem(),name)) { 
 				e.setCancelled(true); 
 			}else {
 				// Put the placeholder back once the item has been taken out of the slot; half a
 				// stack picked up leaves the other half in it.
 				new BukkitRunnable() {
 					@Override
 					public void run() {
 						// This runs one tick later, after the click has been applied, so it sees
 						// whether the cell really ended up empty.
 						if (isItemNull(e.getClickedInventory().getItem(type.getSlot())))
 							e.getClickedInventory().setItem(type.getSlot(),
 									ItemBuilder.name(Material.BARRIER, (short)0, 1, name));
 					}
 				}.runTaskLater(SkyWars.getInstance(),1);
 			}
 		}else {
 			if (equalsName(e.getCurrentItem(),name)) { 
 				e.setCurrentItem(new ItemStack(Material.AIR));
 			}
 		}
	 }
 	
 	private void setHotBar(InventoryClickEvent e, SwPlayer pl) {
		String name = SendManager.getMessage("inventory.kitSetup.hotBar",pl.getBukkitPlayer(),SkyWars.getInstance());
 		if (isItemNull(e.getCursor())) {
 			if (equalsName(e.getCurrentItem(),name)) { 
 				e.setCancelled(true);
 			}else {
 				// As for the armour slots, half a stack picked up keeps the other half.
 				new BukkitRunnable() {
 					@Override
 					public void run() {
 						// The slot comes from the captured event, so the check hits the same cell
 						// that was clicked.
 						if (isItemNull(e.getClickedInventory().getItem(e.getSlot())))
 							e.getClickedInventory().setItem(e.getSlot(),
 									ItemBuilder.name(Material.STAINED_GLASS_PANE,(short)7, 1, name));
 					}
 				}.runTaskLater(SkyWars.getInstance(),1);
 				// The save waits two ticks, so it runs after the one-tick placeholder refill and
 				// captures that refilled cell.
 				saveHotBar(pl,e);
 			}
 		}else {
 			if (equalsName(e.getCurrentItem(),name)) { 
 				e.setCurrentItem(new ItemStack(Material.AIR));
 			}
 			// A real item swapped with the cursor changes the slot too.
 			saveHotBar(pl,e);
 		}
	 }	
 	
 	/**
 	 * Hands the whole clicked inventory to the player object once it has settled after the click.
 	 */
 	private void saveHotBar(SwPlayer pl, InventoryClickEvent e) {
 		new BukkitRunnable() {
			@Override
			public void run() {
				pl.setSaveItems(e.getClickedInventory());
			}
 		}.runTaskLater(SkyWars.getInstance(), 2);
 	}
 	
	/**
	 * The target is stored before the inventory closes, so sign() can reopen the same inventory
	 * with its settings intact. The first sign line is left blank for input, and "kitRename" is
	 * the id that sign() dispatches on.
	 */
	private void rename (SwPlayer pl,Inventory inv) {
		KitManager kMng = ManagerUtils.getManager(KitManager.class);
		kMng.setTarget(pl, inv);
		pl.setInvEdit(true);
		pl.getBukkitPlayer().closeInventory();
 		new SignEditor(pl.getBukkitPlayer(),
 				new String[] {
 						"","^^^^^^",
 						SendManager.getMessage("inventory.generic.renameLine1",pl.getBukkitPlayer(),SkyWars.getInstance()),
 						SendManager.getMessage("inventory.generic.renameLine2",pl.getBukkitPlayer(),SkyWars.getInstance())
 				},"kitRename");
 	}
 	/**
 	 * The health flag only chooses the sign id, which tells sign() whether to rewrite item 42 or
 	 * item 43.
 	 */
 	private void changeMod (SwPlayer pl,Inventory inv, boolean health) {
		KitManager kMng = ManagerUtils.getManager(KitManager.class);
		kMng.setTarget(pl, inv);
		pl.setInvEdit(true);
		pl.getBukkitPlayer().closeInventory();
 		new SignEditor(pl.getBukkitPlayer(),
 				new String[] {
 						"",SendManager.getMessage("inventory.kitSetup.modSign.2",pl.getBukkitPlayer(),SkyWars.getInstance()),
 						SendManager.getMessage("inventory.kitSetup.modSign.3",pl.getBukkitPlayer(),SkyWars.getInstance()),
 						SendManager.getMessage("inventory.kitSetup.modSign.4",pl.getBukkitPlayer(),SkyWars.getInstance())
 				},((health)?"kitChangeHealth":"kitChangeSpeed"));
 	}
	
	private void done(InventoryClickEvent e, SwPlayer pl) {
 		Inventory inv = e.getClickedInventory();
		String free = SendManager.getMessage("inventory.kitSetup.slotFree",pl.getBukkitPlayer(),SkyWars.getInstance());
		String caught = SendManager.getMessage("inventory.kitSetup.slotCaught",pl.getBukkitPlayer(),SkyWars.getInstance());
		String price = SendManager.getMessage("inventory.kitSetup.price",pl.getBukkitPlayer(),SkyWars.getInstance());
		String currentHealthMod = SendManager.getMessage("inventory.kitSetup.currentHealthMod",pl.getBukkitPlayer(),SkyWars.getInstance());
		String currentSpeedMod = SendManager.getMessage("inventory.kitSetup.currentSpeedMod",pl.getBukkitPlayer(),SkyWars.getInstance());
		// Every value is parsed from the display items before anything is validated or toggled.
		// Names or lore changed elsewhere make the parse throw before any kit is created.
		int intPrice = Integer.parseInt(inv.getItem(31).getItemMeta().getDisplayName().replace(price, ""));
		int slot = Integer.parseInt(inv.getItem(22).getItemMeta().getDisplayName().replace(free, "").replace(caught, ""));
		double healthMod = Double.parseDouble(inv.getItem(42).getItemMeta().getLore().get(0).replace(currentHealthMod,""));
		double speedMod = Double.parseDouble(inv.getItem(43).getItemMeta().getLore().get(0).replace(currentSpeedMod,""));
		boolean isLucky = equalsName(inv.getItem(39), SendManager.getMessage("inventory.kitSetup.lucky",pl.getBukkitPlayer(),SkyWars.getInstance()));
		String usePlayerInv = SendManager.getMessage("inventory.kitEdit.usePlayerInv",pl.getBukkitPlayer(),SkyWars.getInstance());
		// If the player is still holding the kit contents, toggling back first stores them in the
		// edit kit inventory and restores the player's own items.
		if (inv.getItem(44).getItemMeta().getDisplayName().equals(usePlayerInv)) {
			toggleInv(pl,inv);
		}
		e.setCancelled(true);
		// A main item is required. While slot 0 still holds its placeholder, the method stops with
		// an error and the editor stays open.
		if (equalsName(inv.getItem(0), ArmorType.mainItem.getItemName(pl.getBukkitPlayer()))) { SendManager.sendMessage("commands.error.kitMainItemIsNotSet", pl.getBukkitPlayer(),SkyWars.getInstance()); return; }
		KitManager kMng = ManagerUtils.getManager(KitManager.class);
		final boolean isEditing = (kMng.isInEditMode(pl) && kMng.getEditKit(pl).getSlot()==slot && isLucky==kMng.isLucky(kMng.getEditKit(pl)));
		// The same ownership rule as addSlot: a taken slot is refused unless it is the edited
		// kit's own slot with the same lucky flag.
		if (!ManagerUtils.getManager(KitManager.class).isSlotFree(isLucky, slot)&&!isEditing) { SendManager.sendMessage("commands.error.kitSlotCaught", pl.getBukkitPlayer(),SkyWars.getInstance());  return; }
		ItemStack airItem = new ItemStack(Material.AIR);
		// Armour cells still holding placeholders become separate air clones. The kit name is item
		// 40's display name with colour codes stripped.
		ManagerUtils.getManager(KitManager.class).createKit(pl.getBukkitPlayer(),
				slot,
				ChatColor.stripColor(inv.getItem(40).getItemMeta().getDisplayName()), 
				inv.getItem(0), 
				((equalsName(inv.getItem(8), ArmorType.helmet.getItemName(pl.getBukkitPlayer())))?airItem.clone():inv.getItem(8)),
				((equalsName(inv.getItem(17), ArmorType.chestPlate.getItemName(pl.getBukkitPlayer())))?airItem.clone():inv.getItem(17)),
				((equalsName(inv.getItem(26), ArmorType.leggings.getItemName(pl.getBukkitPlayer())))?airItem.clone():inv.getItem(26)),
				((equalsName(inv.getItem(35), ArmorType.boots.getItemName(pl.getBukkitPlayer())))?airItem.clone():inv.getItem(35)),
				isLucky,
				intPrice,
				healthMod,
				speedMod);
		pl.getBukkitPlayer().closeInventory();
		SoundManager.playSound("editor.kits.editor.done", pl.getBukkitPlayer());
		SendManager.sendMessage("inventory.kitSetup.saved", pl.getBukkitPlayer(), SkyWars.getInstance());
 	}

	/**
	 * Both branches test the id independently. Rename input is handed to RenameKit, and modifier
	 * input is checked here against the stored target.
	 */
	@EventHandler public void sign (SignEditorEvent e) {
		SwPlayer pl = ManagerUtils.getManager(PlayerManager.class).getPlayer(e.getPlayer());
		if (e.getId().equals("kitRename")) {
			RenameKit.rename(pl, e.getStrings());
		}
		if (e.getId().equals("kitChangeHealth")||e.getId().equals("kitChangeSpeed")) {
			KitManager kitMng = ManagerUtils.getManager(KitManager.class);
			if (!kitMng.hasTarget(pl)) {
				SendManager.sendMessage("commands.error.kitNoTarget", pl.getBukkitPlayer(),SkyWars.getInstance());
				return;
			}
			Inventory target = kitMng.getTarget(pl);
			// Only the first sign line is read. The value is written as the lore prefix plus the
			// raw typed text, which done() later strips back off and parses. A non-numeric entry
			// leaves items 42 and 43 unchanged.
			if (NumericUtils.isDouble(e.getStrings()[0])) {
				if (e.getId().equals("kitChangeHealth"))
					target.setItem(42, ItemBuilder.nameLore(Material.APPLE,(short)0,1,
						Collections.singletonList(SendManager.getMessage("inventory.kitSetup.currentHealthMod",pl.getBukkitPlayer(),SkyWars.getInstance())+e.getStrings()[0]),
						SendManager.getMessage("inventory.kitSetup.healthMod", pl.getBukkitPlayer(), SkyWars.getInstance())));
				if (e.getId().equals("kitChangeSpeed"))
					target.setItem(43, ItemBuilder.nameLore(Material.DIAMOND_BOOTS,(short)0,1,
						Collections.singletonList(SendManager.getMessage("inventory.kitSetup.currentSpeedMod",pl.getBukkitPlayer(),SkyWars.getInstance())+e.getStrings()[0]),
						SendManager.getMessage("inventory.kitSetup.speedMod", pl.getBukkitPlayer(), SkyWars.getInstance())));
			}
			// The target is reopened even after invalid input. Afterwards the edit flag is cleared
			// and the target removed, so a later sign event without a new target reports
			// kitNoTarget.
			pl.getBukkitPlayer().openInventory(target);
			pl.setInvEdit(false);
			kitMng.removeTarget(pl);
		}
	}
}
