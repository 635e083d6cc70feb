/*
 * Builds a vote section whose options set player health, stored as an editable three-row inventory
 * under "section.health.inventory". The first run seeds eight apples with values 5 to 40, names
 * each with its value in braces, and saves them. Every start reloads that inventory, and
 * checkItems rebuilds the items from the names. The "VoteHealth" editor saves changes to the same
 * path on close and rebuilds again, so the stored inventory is what decides the choices.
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
import es.zalmetro.skywars.votes.items.HealthSetterItem;

import java.util.ArrayList;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class HealthSection extends VoteSection{
	
	public GlobalMultiInventory sectionInventory;

	public HealthSection(ItemStack icon, int slot) {
		super("health", "votes.health.displayName", icon, slot, new ArrayList<>(), true);
		createVoteItems();
		// sectionInventory is already loaded here because createVoteItems ran first.
		ManagerUtils.getManager(InventoryManager.class).addEditor(new MultiInventoryEditor("VoteHealth", sectionInventory) {
			
			@Override
			public void onClose() {
				ConfigAccessor inventories = ManagerUtils.getManager(FileManager.class).getVotes();
				// The saved copy and the rebuilt items both come from what the editor just held.
				sectionInventory = this.getMultiInventory();
				InventoryUtils.saveMultiInventory(sectionInventory, inventories, "section.health.inventory");
				checkItems();
			}
		});
	}
	
	private void createVoteItems() {
		ConfigAccessor inventories = ManagerUtils.getManager(FileManager.class).getVotes();
		// Defaults are written only when the path is missing, so editor changes persist.
		if(!inventories.getConfig().contains("section.health.inventory")) {
			// Slots 9 to 12 and 14 to 17 hold values 5 to 40 in steps of 5, leaving slot 13 empty.
			addItem(new HealthSetterItem(new ItemStack(Material.APPLE), 9, 5));
			addItem(new HealthSetterItem(new ItemStack(Material.APPLE), 10, 10));
			addItem(new HealthSetterItem(new ItemStack(Material.APPLE), 11, 15));
			addItem(new HealthSetterItem(new ItemStack(Material.APPLE), 12, 20));
			addItem(new HealthSetterItem(new ItemStack(Material.APPLE), 14, 25));
			addItem(new HealthSetterItem(new ItemStack(Material.APPLE), 15, 30));
			addItem(new HealthSetterItem(new ItemStack(Material.APPLE), 16, 35));
			addItem(new HealthSetterItem(new ItemStack(Material.APPLE), 17, 40));
			sectionInventory = new GlobalMultiInventory("Editor", InventoryRows.THREE, 1, "Editor");
			// A value of 20 is stored as the name "{20}", which checkItems reads back as an
			// integer.
			this.getItems().forEach(i -> sectionInventory.setItem(i.getSlot(), ItemBuilder.name(i.getItemStack(), "{"+((HealthSetterItem) i).getHp()+"}")));
			InventoryUtils.saveMultiInventory(sectionInventory, inventories, "section.health.inventory");
		}
		// The inventory is reloaded after seeding so both branches use the stored copy.
		sectionInventory = (GlobalMultiInventory) InventoryUtils.loadMultiInventory(inventories, "section.health.inventory", "Editor", false, null, "Editor");
		checkItems();
	}

	/**
	 * Rebuilds from scratch: for each slot named "{...}", the braces are stripped, and the item is
	 * added only when NumericUtils.isInteger accepts the rest. For example, "{25}" in slot 14
	 * yields 25 at slot 14, while a value the check rejects is skipped.
	 */
	private void checkItems() {
		clearItems();
		for(Map.Entry<Integer, ItemStack> entry : this.sectionInventory.getContentsMap().entrySet()) {
			if(entry.getValue().hasItemMeta() && entry.getValue().getItemMeta().hasDisplayName()) {
				String name = entry.getValue().getItemMeta().getDisplayName();
				if(name.startsWith("{") && name.endsWith("}")) {
					String rawName = name.substring(0, name.length()-1);
					rawName = rawName.substring(1, rawName.length());
					if(NumericUtils.isInteger(rawName)) {
						addItem(new HealthSetterItem(entry.getValue(), entry.getKey(), Integer.valueOf(rawName)));
					}
				}
			}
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
		// Opens the current stored inventory, so editor changes show right away.
		this.openInventory(p, sectionInventory);
	}
}
