/*
 * Builds a vote section for chest type, whose options are the basic, normal and op items kept in a
 * one-row editable inventory under "section.chestType.inventory". The first run seeds three
 * helmets at slots 2, 4 and 6, names each with its item name in braces, and saves them. Every
 * start reloads the stored inventory. checkItems turns each braced name back into a vote item
 * through getItemByName. An editor registered as "VoteChestType" saves changes to the same path on
 * close and rebuilds the items.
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
import es.zalmetro.skywars.votes.VoteItem;
import es.zalmetro.skywars.votes.VoteSection;
import es.zalmetro.skywars.votes.items.ChestTypeBasicItem;
import es.zalmetro.skywars.votes.items.ChestTypeNormalItem;
import es.zalmetro.skywars.votes.items.ChestTypeOpItem;

import java.util.ArrayList;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ChestTypeSection extends VoteSection{
	
	private GlobalMultiInventory sectionInventory;
	public static String currentSection = null;

	public ChestTypeSection(ItemStack icon, int slot) {
		super("chestType", "votes.chestType.displayName", icon, slot, new ArrayList<VoteItem>(), true);
		createVoteItems();
		// The editor is created after createVoteItems, so it starts from the loaded inventory
		// rather than null.
		ManagerUtils.getManager(InventoryManager.class).addEditor(new MultiInventoryEditor("VoteChestType", sectionInventory) {
			
			@Override
			public void onClose() {
				ConfigAccessor inventories = ManagerUtils.getManager(FileManager.class).getVotes();
				// The edited inventory replaces the field, is saved, and then drives a rebuild of
				// the vote items.
				sectionInventory = this.getMultiInventory();
				InventoryUtils.saveMultiInventory(sectionInventory, inventories, "section.chestType.inventory");
				checkItems();
			}
		});
	}
	
	private void createVoteItems() {
		ConfigAccessor inventories = ManagerUtils.getManager(FileManager.class).getVotes();
		// Seeding happens only when nothing is stored yet, so later edits are never overwritten.
		if(!inventories.getConfig().contains("section.chestType.inventory")) {
			addItem(new ChestTypeBasicItem(new ItemStack(Material.LEATHER_HELMET), 2));
			addItem(new ChestTypeNormalItem(new ItemStack(Material.IRON_HELMET), 4));
			addItem(new ChestTypeOpItem(new ItemStack(Material.DIAMOND_HELMET), 6));
			sectionInventory = new GlobalMultiInventory("Editor", InventoryRows.ONE, 1, "Editor");
			this.getItems().forEach(i -> sectionInventory.setItem(i.getSlot(), ItemBuilder.name(i.getItemStack(), "{"+i.getName()+"}")));
			InventoryUtils.saveMultiInventory(sectionInventory, inventories, "section.chestType.inventory");
		}
		// Loading after seeding means both branches continue from the stored copy.
		sectionInventory = (GlobalMultiInventory) InventoryUtils.loadMultiInventory(inventories, "section.chestType.inventory", "Editor", false, null, "Editor");
		checkItems();
	}

	protected void checkItems() {
		// Clearing first keeps options from piling up across editor closes.
		clearItems();
		for(Map.Entry<Integer, ItemStack> entry : this.sectionInventory.getContentsMap().entrySet()) {
			if(entry.getValue().hasItemMeta() && entry.getValue().getItemMeta().hasDisplayName()) {
				String name = entry.getValue().getItemMeta().getDisplayName();
				if(name.startsWith("{") && name.endsWith("}")) {
					String rawName = name.substring(0, name.length()-1);
					rawName = rawName.substring(1,rawName.length());
					// Unrecognised names return null and are dropped, so an item renamed to
					// anything other than op, normal or basic disappears from the vote.
					VoteItem item = getItemByName(rawName, entry.getValue(), entry.getKey());
					if(item != null)
						addItem(item);
				}
			}
		}
	}

	/**
	 * Matches case-insensitively, e.g. "{OP}" gives an op item that keeps the editor's ItemStack
	 * and slot.
	 */
	private VoteItem getItemByName(String name, ItemStack i, int slot) {
		switch(name.toLowerCase()) {
			case "op":
				return new ChestTypeOpItem(i, slot);
			case "normal":
				return new ChestTypeNormalItem(i, slot);
			case "basic":
				return new ChestTypeBasicItem(i, slot);
			default:
				return null;
		}
	}

	
	@Override
	public String getDisplayName(SwPlayer player) {
		return SendManager.getMessage(this.getDisplayName(), player.getBukkitPlayer(), SkyWars.getInstance());
	}


	@Override
	public boolean showMainItem(SwPlayer p) {
		return true;
	}


	@Override
	public void openInventory(SwPlayer p) {
		// Opens the current stored inventory, which reflects the last editor save.
		this.openInventory(p, sectionInventory);
	}

}
