/*
 * A base class for editors that let a player edit a paged inventory. It works on a private copy of
 * the given GlobalMultiInventory, never on the original. The constructor and setRows each rebuild
 * that copy, copy every slot's content into it, and put a resize sign on each page.
 * getMultiInventory hands out a fresh copy whose size fits the highest slot in use. Subclasses
 * supply onClose.
 */
package es.zalmetro.skywars.objects;

import es.zalmetro.languages.Languages;
import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.resources.ItemBuilder;
import es.zalmetro.skywars.resources.multiinventory.GlobalMultiInventory;
import es.zalmetro.skywars.resources.multiinventory.InventoryRows;
import es.zalmetro.skywars.utils.ManagerUtils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public abstract class MultiInventoryEditor {

	private String name;
	/**
	 * This field is replaced entirely by setRows, so an old reference to the previous copy no
	 * longer reflects the editor.
	 */
	private GlobalMultiInventory multiInventory;

	public MultiInventoryEditor(String name, GlobalMultiInventory multiInventory) {
		this.name = name;
		this.multiInventory = new GlobalMultiInventory(multiInventory.getName(), multiInventory.getRows(),
				10, multiInventory.getId());
		multiInventory.getContentsMap().entrySet()
				.forEach(entry -> this.multiInventory.setItem(entry.getKey(), entry.getValue()));
		setSign();
	}

	public String getName() {
		return name;
	}

	/**
	 * The second constructor argument is the slot count, one more than the largest key in the
	 * contents map. The current rows go third.
	 */
	public GlobalMultiInventory getMultiInventory() {
		// Starting at 1 means an empty contents map still yields a slot count of 2.
		int maxSlot = 1;
		for(int slot : this.multiInventory.getContentsMap().keySet()) {
			if(maxSlot < slot) {
				maxSlot = slot;
			}
		}
		GlobalMultiInventory inventory = new GlobalMultiInventory(this.multiInventory.getName(), maxSlot + 1,
				this.multiInventory.getRows(), this.multiInventory.getId());
		multiInventory.getContentsMap().entrySet().forEach(entry -> inventory.setItem(entry.getKey(), entry.getValue()));
		return inventory;
	}

	public void open(Player viewer) {
		// The editor is recorded on the viewer's player data before the first page opens.
		ManagerUtils.getManager(PlayerManager.class).getPlayer(viewer).setOpenedEditor(this);
		this.multiInventory.openFirst(viewer);
	}

	public void setRows(InventoryRows rows) {
		// Choosing the same rows is a no-op, so contents and signs are not rebuilt for nothing.
		if (this.multiInventory.getRows() == rows) {
			return;
		}
		GlobalMultiInventory inventory = new GlobalMultiInventory(this.multiInventory.getName(), rows,
				10, this.multiInventory.getId());
		multiInventory.getContentsMap().entrySet().forEach(entry -> inventory.setItem(entry.getKey(), entry.getValue()));
		this.multiInventory = inventory;
		setSign();
	}

	public abstract void onClose();

	/**
	 * The sign goes five slots before the end of each page's real slots. For a page with 54 real
	 * slots, that is slot 49. The text always comes from the default language.
	 */
	public void setSign() {
		for (int c = 0; c < multiInventory.getInventories().size(); c++) {
			multiInventory.getInventory(c).setItem(multiInventory.getRows().getRealSlots() - 5, ItemBuilder.name(
					new ItemStack(Material.SIGN), SendManager.getMessage("inventory.editor.changeSize",
							Languages.getDefaultLanguage(), SkyWars.getInstance())));
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		MultiInventoryEditor that = (MultiInventoryEditor) o;
		// Names compare without case, and hashCode lowercases the name so that equal editors hash
		// alike.
		return name.equalsIgnoreCase(that.name);
	}

	@Override
	public int hashCode() {
		return name.toLowerCase().hashCode();
	}
}
