/*
 * Builds a vote section whose options are chest multipliers, read from an editable three-row
 * inventory stored in the votes config under "section.chests.inventory". On first run it seeds
 * seven chest items and saves them. On every start it reloads the stored inventory and rebuilds
 * the vote items from it. A registered editor writes the edited inventory back to the same path
 * when closed and rebuilds the items, so the saved inventory, not the seeded list, decides which
 * options exist.
 */
package es.zalmetro.skywars.votes.sections;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.managers.FileManager;
import es.zalmetro.skywars.managers.InventoryManager;
import es.zalmetro.skywars.objects.MultiInventoryEditor;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.resources.ConfigAccessor;
import es.zalmetro.skywars.resources.ItemBuilder;
import es.zalmetro.skywars.resources.multiinventory.GlobalMultiInventory;
import es.zalmetro.skywars.resources.multiinventory.InventoryRows;
import es.zalmetro.skywars.utils.InventoryUtils;
import es.zalmetro.skywars.utils.ManagerUtils;
import es.zalmetro.skywars.utils.NumericUtils;
import es.zalmetro.skywars.votes.VoteSection;
import es.zalmetro.skywars.votes.items.ChestMultiplierItem;

import java.util.ArrayList;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ChestSection extends VoteSection{
	
	public GlobalMultiInventory sectionInventory;

	public ChestSection(ItemStack icon, int slot) {
		// createVoteItems must run before the editor is built, because the editor receives
		// sectionInventory and would otherwise get null.
		super("chests", "votes.chests.displayName", icon, slot, new ArrayList<>(), true);
		createVoteItems();
		ManagerUtils.getManager(InventoryManager.class).addEditor(new MultiInventoryEditor("VoteChest", sectionInventory) {
			
			@Override
			public void onClose() {
				ConfigAccessor inventories = ManagerUtils.getManager(FileManager.class).getVotes();
				// The editor's inventory becomes the new source: it is saved first, then
				// checkItems rebuilds the votes so they match what was just written.
				sectionInventory = this.getMultiInventory();
				InventoryUtils.saveMultiInventory(sectionInventory, inventories, "section.chests.inventory");
				checkItems();
			}
		});
	}
	
	private void createVoteItems() {
		ConfigAccessor inventories = ManagerUtils.getManager(FileManager.class).getVotes();
		// Defaults are written only when the path is absent, so edits saved by the editor survive
		// restarts.
		if(!inventories.getConfig().contains("section.chests.inventory")) {
			addItem(new ChestMultiplierItem(new ItemStack(Material.CHEST), 10, 0.1));
			addItem(new ChestMultiplierItem(new ItemStack(Material.CHEST), 11, 0.3));
			addItem(new ChestMultiplierItem(new ItemStack(Material.CHEST), 12, 0.5));
			addItem(new ChestMultiplierItem(new ItemStack(Material.CHEST), 13, 1));
			addItem(new ChestMultiplierItem(new ItemStack(Material.CHEST), 14, 1.5));
			addItem(new ChestMultiplierItem(new ItemStack(Material.CHEST), 15, 1.7));
			addItem(new ChestMultiplierItem(new ItemStack(Material.CHEST), 16, 2));
			
			sectionInventory = new GlobalMultiInventory("Editor", InventoryRows.THREE, 1, "Editor");
			// Each slot's item is renamed to its multiplier in braces, e.g. 1.5 becomes "{1.5}",
			// the form checkItems parses back.
			this.getItems().forEach(i -> sectionInventory.setItem(i.getSlot(), ItemBuilder.name(i.getItemStack(), "{"+((ChestMultiplierItem) i).getMultiplier()+"}")));
			InventoryUtils.saveMultiInventory(sectionInventory, inventories, "section.chests.inventory");
		}
		// The inventory is reloaded even right after seeding, so both branches end with
		// sectionInventory holding the stored copy, and checkItems replaces the seeded items.
		sectionInventory = (GlobalMultiInventory) InventoryUtils.loadMultiInventory(inventories, "section.chests.inventory", "Editor", false, null, "Editor");
		checkItems();
	}

	/**
	 * Rebuilds the items from scratch. It strips the braces from each named slot and adds a
	 * multiplier item when the rest is a double. For example, "{0.3}" in slot 11 yields multiplier
	 * 0.3 at slot 11, while an unnamed item or "{abc}" is skipped.
	 */
	private void checkItems() {
		clearItems();
		for(Map.Entry<Integer, ItemStack> entry : this.sectionInventory.getContentsMap().entrySet()) {
			if(entry.getValue().hasItemMeta() && entry.getValue().getItemMeta().hasDisplayName()) {
				String name = entry.getValue().getItemMeta().getDisplayName();
				if(name.startsWith("{") && name.endsWith("}")) {
					String rawName = name.substring(0, name.length()-1);
					rawName = rawName.substring(1, rawName.length());
					if(NumericUtils.isDouble(rawName)) {
						addItem(new ChestMultiplierItem(entry.getValue(), entry.getKey(), Double.valueOf(rawName)));
					}
				}
			}
		}
	}

	@Override
	public String getDisplayName(SwPlayer player) {
		// Resolves the section's display-name key into a message for this player through
		// SendManager.
		return SendManager.getMessage(this.getDisplayName(), player.getBukkitPlayer(), SkyWars.getInstance());
	}

	@Override
	public boolean showMainItem(SwPlayer p) {
		return true;
	}

	@Override
	public void openInventory(SwPlayer p) {
		// Always shows the current stored inventory, so edits appear as soon as the editor closes.
		this.openInventory(p, sectionInventory);
	}
}
