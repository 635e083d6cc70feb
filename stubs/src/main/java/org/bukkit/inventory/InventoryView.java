package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/**
 * Stand-in for the Minecraft server's API (Bukkit): an open inventory window: the top inventory over the player's
 * own. Raw slots number the top inventory first, then the player's main rows (9-35), then the hot bar (0-8).
 */
public interface InventoryView {

	/** Raw slot of a click outside the window. */
	int OUTSIDE = -999;

	Inventory getTopInventory();

	Inventory getBottomInventory();

	HumanEntity getPlayer();

	String getTitle();

	/** The item on the mouse cursor (null when none). */
	ItemStack getCursor();

	void setCursor(ItemStack item);

	/** The slot index, within its own inventory, of a raw slot of this window. */
	default int convertSlot(int rawSlot) {
		int top = getTopInventory().getSize();
		if (rawSlot < top) return rawSlot;
		int slot = rawSlot - top;
		return slot < 27 ? slot + 9 : slot - 27;
	}

	/** The item in a raw slot of this window (null when empty or outside). */
	default ItemStack getItem(int rawSlot) {
		if (rawSlot == OUTSIDE) return null;
		if (rawSlot < getTopInventory().getSize()) return getTopInventory().getItem(convertSlot(rawSlot));
		return getBottomInventory().getItem(convertSlot(rawSlot));
	}

	/** Puts an item in a raw slot of this window (a click outside puts nothing anywhere). */
	default void setItem(int rawSlot, ItemStack item) {
		if (rawSlot == OUTSIDE) return;
		if (rawSlot < getTopInventory().getSize()) getTopInventory().setItem(convertSlot(rawSlot), item);
		else getBottomInventory().setItem(convertSlot(rawSlot), item);
	}
}
