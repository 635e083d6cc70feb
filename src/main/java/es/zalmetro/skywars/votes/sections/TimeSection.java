/*
 * Builds a vote section for time of day, with dusk, day, dawn and night options kept in an
 * editable three-row inventory under "section.time.inventory". The first run seeds four stained
 * clay blocks at slots 10, 12, 14 and 16, names each with its item name in braces, and saves them.
 * Every start reloads the stored inventory, and checkItems maps each braced name back to a vote
 * item through getItemByName. The "VoteTime" editor saves edits to the same path on close and
 * rebuilds the items.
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
import es.zalmetro.skywars.votes.items.TimeDawnItem;
import es.zalmetro.skywars.votes.items.TimeDayItem;
import es.zalmetro.skywars.votes.items.TimeDuskItem;
import es.zalmetro.skywars.votes.items.TimeNightItem;

import java.util.ArrayList;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class TimeSection extends VoteSection{
	
	private GlobalMultiInventory sectionInventory;

	public TimeSection(ItemStack icon, int slot) {
		super("time", "votes.time.displayName", icon, slot, new ArrayList<VoteItem>(), true);
		createVoteItems();
		// The editor is registered after loading, so it opens the stored inventory rather than
		// null.
		ManagerUtils.getManager(InventoryManager.class).addEditor(new MultiInventoryEditor("VoteTime", sectionInventory) {
			
			@Override
			public void onClose() {
				ConfigAccessor inventories = ManagerUtils.getManager(FileManager.class).getVotes();
				// The edited inventory is saved before checkItems runs, so the votes match the
				// file.
				sectionInventory = this.getMultiInventory();
				InventoryUtils.saveMultiInventory(sectionInventory, inventories, "section.time.inventory");
				checkItems();
			}
		});
	}
	
	private void createVoteItems() {
		ConfigAccessor inventories = ManagerUtils.getManager(FileManager.class).getVotes();
		// Seeding happens only when the path is absent, so editor changes are never replaced on
		// restart.
		if(!inventories.getConfig().contains("section.time.inventory")) {
			addItem(new TimeDuskItem(new ItemStack(Material.STAINED_CLAY, 1, (short)8), 10));
			addItem(new TimeDayItem(new ItemStack(Material.STAINED_CLAY, 1, (short)3), 12));
			addItem(new TimeDawnItem(new ItemStack(Material.STAINED_CLAY, 1, (short)4), 14));
			addItem(new TimeNightItem(new ItemStack(Material.STAINED_CLAY, 1, (short)15), 16));
			sectionInventory = new GlobalMultiInventory("Editor", InventoryRows.THREE, 1, "Editor");
			// Each item is named with its name in braces; only names that getItemByName recognises
			// come back as options.
			this.getItems().forEach(i -> sectionInventory.setItem(i.getSlot(), ItemBuilder.name(i.getItemStack(), "{"+i.getName()+"}")));
			InventoryUtils.saveMultiInventory(sectionInventory, inventories, "section.time.inventory");
		}
		// Loading after seeding leaves both branches working from the stored copy.
		sectionInventory = (GlobalMultiInventory) InventoryUtils.loadMultiInventory(inventories, "section.time.inventory", "Editor", false, null, "Editor");
		checkItems();
	}

	protected void checkItems() {
		// Clearing first means each rebuild reflects only the current inventory contents.
		clearItems();
		for(Map.Entry<Integer, ItemStack> entry : this.sectionInventory.getContentsMap().entrySet()) {
			if(entry.getValue().hasItemMeta() && entry.getValue().getItemMeta().hasDisplayName()) {
				String name = entry.getValue().getItemMeta().getDisplayName();
				if(name.startsWith("{") && name.endsWith("}")) {
					String rawName = name.substring(0, name.length()-1);
					rawName = rawName.substring(1, rawName.length());
					// Any name other than day, night, dawn or dusk returns null and is left out of
					// the vote.
					VoteItem item = getItemByName(rawName, entry.getValue(), entry.getKey());
					if(item != null)
						addItem(item);
				}
			}
		}
	}

	/**
	 * Matches case-insensitively, e.g. "{Night}" gives a night item that keeps the editor's
	 * ItemStack and slot.
	 */
	private VoteItem getItemByName(String name, ItemStack i, int slot) {
		switch(name.toLowerCase()) {
			case "day":
				return new TimeDayItem(i, slot);
			case "night":
				return new TimeNightItem(i, slot);
			case "dawn":
				return new TimeDawnItem(i, slot);
			case "dusk":
				return new TimeDuskItem(i, slot);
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
		// Opens the current stored inventory, so changes made in the editor show immediately.
		this.openInventory(p, sectionInventory);
	}
}
