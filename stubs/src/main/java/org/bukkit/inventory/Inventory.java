package org.bukkit.inventory;

import java.util.HashMap;

/** Stand-in for the Minecraft server's API (Bukkit): a set of item slots (chest, player, menu). Empty slots hold null. */
public interface Inventory {

	int getSize();

	String getTitle();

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
