package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;

import org.bukkit.entity.HumanEntity;

/** Stand-in for the Minecraft server's API (Bukkit): a set of item slots (chest, player, menu). Empty slots hold null. */
public interface Inventory {

	int getSize();

	String getTitle();

	InventoryHolder getHolder();

	List<HumanEntity> getViewers();

	/** The stack in the slot, or null when empty. */
	ItemStack getItem(int index);

	void setItem(int index, ItemStack item);

	/** Every slot, null where empty. */
	ItemStack[] getContents();

	/** @throws IllegalArgumentException if longer than the inventory */
	void setContents(ItemStack[] items);

	/**
	 * Puts the items in, filling similar stacks first, then empty slots.
	 * @return what did not fit, by the index of the argument
	 */
	HashMap<Integer, ItemStack> addItem(ItemStack... items);

	void clear();
}
