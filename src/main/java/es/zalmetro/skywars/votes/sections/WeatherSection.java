/*
 * Builds the weather vote section from an editable inventory stored in the votes config. On first
 * run it seeds sun, rain and storm items into a three-row inventory and saves it; afterwards the
 * inventory is always reloaded from config. The section's vote items are rebuilt from that
 * inventory by reading brace-wrapped display names. A registered editor saves changes on close and
 * rebuilds the items, so config and item list stay in step.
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
import es.zalmetro.skywars.votes.items.WeatherRainItem;
import es.zalmetro.skywars.votes.items.WeatherStormItem;
import es.zalmetro.skywars.votes.items.WeatherSunItem;

import java.util.ArrayList;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class WeatherSection extends VoteSection {
	public GlobalMultiInventory sectionInventory;
	public WeatherSection(ItemStack icon, int slot) {
		super("weather", "votes.weather.displayName", icon, slot, new ArrayList<VoteItem>(), true);
		// Must run before the editor is built, since it assigns sectionInventory, which the editor
		// receives.
		createVoteItems();
		ManagerUtils.getManager(InventoryManager.class).addEditor(new MultiInventoryEditor("VoteWeather", sectionInventory) {
			
			@Override
			public void onClose() {
				ConfigAccessor votes = ManagerUtils.getManager(FileManager.class).getVotes();
				// Takes the edited inventory back first so the saved copy and the rebuilt items
				// reflect the edits.
				sectionInventory = getMultiInventory();
				InventoryUtils.saveMultiInventory(sectionInventory, votes,
						"section.weather.inventory");
				checkItems();
			}
		});
	}

	private void createVoteItems() {
		ConfigAccessor votes = ManagerUtils.getManager(FileManager.class).getVotes();
		if(!votes.getConfig().contains("section.weather.inventory")) {
			// Seeding happens only when the config key is missing; slots 11, 13 and 15 fall in the
			// middle row.
			addItem(new WeatherSunItem(new ItemStack(Material.DOUBLE_PLANT), 11));
			addItem(new WeatherRainItem(new ItemStack(Material.WATER_BUCKET), 13));
			addItem(new WeatherStormItem(new ItemStack(Material.LAVA_BUCKET), 15));
			this.sectionInventory = new GlobalMultiInventory("Editor", InventoryRows.THREE, 1, "Editor");
			// Wraps each item's name in braces, the marker checkItems uses to recognise vote
			// items.
			getItems().forEach(it -> sectionInventory.setItem(it.getSlot(),ItemBuilder.name(it.getItemStack(), "{"+it.getName()+"}")));
			InventoryUtils.saveMultiInventory(sectionInventory, votes,"section.weather.inventory");
		}
		// Reloads even right after seeding so the field always holds the config-loaded form.
		sectionInventory = (GlobalMultiInventory) InventoryUtils.loadMultiInventory(votes,
				"section.weather.inventory", "Editor", false, null, "Editor");
		checkItems();
	}
	public void checkItems() {
		// Clearing first keeps repeated calls from adding duplicates.
		clearItems();
		for (Map.Entry<Integer,ItemStack> entry : sectionInventory.getContentsMap().entrySet()) {
			if(entry.getValue().hasItemMeta() && entry.getValue().getItemMeta().hasDisplayName()) {
				String name =entry.getValue().getItemMeta().getDisplayName();
				if(name.startsWith("{")&&name.endsWith("}")) {
					// For "{Sun}", the trailing brace is cut here and the leading one below,
					// leaving "Sun".
					name = name.substring(0, name.length()-1);
					VoteItem item = getItemByName(name.substring(1,name.length()),entry.getValue(),entry.getKey());
					if(item!=null)
						addItem(item);
				}
			}
		}
	}

	private VoteItem getItemByName(String name, ItemStack itemStack, int slot) {
		// Lowercasing makes the match case-insensitive; unknown names return null and the caller
		// skips them.
		switch (name.toLowerCase()) {
			case "sun":
				return new WeatherSunItem(itemStack, slot);
			case "storm":
				return new WeatherStormItem(itemStack, slot);
			case "rain":
				return new WeatherRainItem(itemStack, slot);
			default:
				return null;
		}
	}

	@Override
	public String getDisplayName(SwPlayer player) {
		return SendManager.getMessage(getDisplayName(), player.getBukkitPlayer(), SkyWars.getInstance());
	}

	@Override
	public boolean showMainItem(SwPlayer player) {
		return true;
	}

	@Override
	public void openInventory(SwPlayer player) {
		openInventory(player, sectionInventory);		
	}

}
