package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for the Minecraft server (CraftBukkit): a working inventory of item slots. A stack put in a slot is
 * copied; the stack read from a slot is the stored one, so changing it changes the slot (as CraftBukkit's mirrors
 * do). An AIR stack or one of amount 0 counts as empty.
 */
public class CraftInventory implements Inventory {

	/** Most items a slot holds whatever the item (as in the game). */
	public static final int MAX_STACK = 64;

	private final ItemStack[] contents;
	private final String title;
	private final List<HumanEntity> viewers = new ArrayList<HumanEntity>();

	public CraftInventory(int size, String title) {
		if (size < 0) throw new IllegalArgumentException("Negative inventory size " + size);
		if (title == null) throw new IllegalArgumentException("Title cannot be null");
		this.contents = new ItemStack[size];
		this.title = title;
	}

	@Override
	public int getSize() {
		return contents.length;
	}

	@Override
	public String getTitle() {
		return title;
	}

	/** For the server: a player opened a window showing this inventory. */
	public void onOpen(HumanEntity who) {
		if (!viewers.contains(who)) viewers.add(who);
	}

	/** For the server: a player closed a window showing this inventory. */
	public void onClose(HumanEntity who) {
		viewers.remove(who);
	}

	private static boolean isEmpty(ItemStack item) {
		return item == null || item.getType() == Material.AIR || item.getAmount() <= 0;
	}

	@Override
	public ItemStack getItem(int index) {
		ItemStack item = contents[index];
		if (item != null && isEmpty(item)) contents[index] = item = null;
		return item;
	}

	@Override
	public void setItem(int index, ItemStack item) {
		contents[index] = isEmpty(item) ? null : item.clone();
	}

	@Override
	public ItemStack[] getContents() {
		ItemStack[] items = new ItemStack[contents.length];
		for (int i = 0; i < items.length; i++) items[i] = getItem(i);
		return items;
	}

	@Override
	public void setContents(ItemStack[] items) {
		if (items.length > contents.length)
			throw new IllegalArgumentException("Invalid inventory size; expected " + contents.length + " or less");
		for (int i = 0; i < contents.length; i++) setItem(i, i < items.length ? items[i] : null);
	}

	/** How many of the first slots addItem may fill (all of them here). */
	protected int getStorageSize() {
		return contents.length;
	}

	private int firstEmpty() {
		for (int i = 0; i < getStorageSize(); i++) if (getItem(i) == null) return i;
		return -1;
	}

	private int firstPartial(ItemStack item) {
		for (int i = 0; i < getStorageSize(); i++) {
			ItemStack in = getItem(i);
			if (in != null && in.getAmount() < maxStack(in) && in.isSimilar(item)) return i;
		}
		return -1;
	}

	private static int maxStack(ItemStack item) {
		return Math.min(item.getType().getMaxStackSize(), MAX_STACK);
	}

	@Override
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> leftover = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			ItemStack item = items[i];
			if (item == null) throw new IllegalArgumentException("Item cannot be null");
			int left = item.getAmount();
			while (left > 0) {
				int partial = firstPartial(item);
				if (partial != -1) {
					ItemStack in = getItem(partial);
					int moved = Math.min(left, maxStack(in) - in.getAmount());
					in.setAmount(in.getAmount() + moved);
					left -= moved;
					continue;
				}
				int empty = firstEmpty();
				if (empty == -1) {
					ItemStack rest = item.clone();
					rest.setAmount(left);
					leftover.put(i, rest);
					break;
				}
				ItemStack put = item.clone();
				put.setAmount(Math.min(left, maxStack(item)));
				setItem(empty, put);
				left -= put.getAmount();
			}
		}
		return leftover;
	}

	@Override
	public void clear() {
		Arrays.fill(contents, null);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{title=" + title + ", size=" + contents.length + "}";
	}
}
