package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Stand-in for the Minecraft server (CraftBukkit): a player's working inventory of 41 slots (1.9+ layout):
 * 0-8 hot bar, 9-35 main, 36 boots, 37 leggings, 38 chestplate, 39 helmet, 40 off hand; plus the held hot bar slot.
 */
public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory {

	public static final int STORAGE = 36;
	public static final int BOOTS = 36;
	public static final int LEGGINGS = 37;
	public static final int CHESTPLATE = 38;
	public static final int HELMET = 39;
	public static final int OFF_HAND = 40;

	private int heldSlot;

	public CraftInventoryPlayer() {
		super(41, "container.inventory");
	}

	/** Only the hot bar and main slots take picked-up items. */
	@Override
	protected int getStorageSize() {
		return STORAGE;
	}

	@Override
	public ItemStack[] getArmorContents() {
		return new ItemStack[] { getItem(BOOTS), getItem(LEGGINGS), getItem(CHESTPLATE), getItem(HELMET) };
	}

	@Override
	public void setArmorContents(ItemStack[] items) {
		if (items == null) items = new ItemStack[0];
		if (items.length > 4) throw new IllegalArgumentException("Invalid armor size; expected 4 or less");
		for (int i = 0; i < 4; i++) setItem(BOOTS + i, i < items.length ? items[i] : null);
	}

	@Override
	public ItemStack getHelmet() {
		return getItem(HELMET);
	}

	@Override
	public ItemStack getChestplate() {
		return getItem(CHESTPLATE);
	}

	@Override
	public ItemStack getLeggings() {
		return getItem(LEGGINGS);
	}

	@Override
	public ItemStack getBoots() {
		return getItem(BOOTS);
	}

	@Override
	public void setHelmet(ItemStack helmet) {
		setItem(HELMET, helmet);
	}

	@Override
	public void setChestplate(ItemStack chestplate) {
		setItem(CHESTPLATE, chestplate);
	}

	@Override
	public void setLeggings(ItemStack leggings) {
		setItem(LEGGINGS, leggings);
	}

	@Override
	public void setBoots(ItemStack boots) {
		setItem(BOOTS, boots);
	}

	private ItemStack orAir(int slot) {
		ItemStack item = getItem(slot);
		return item == null ? new ItemStack(Material.AIR) : item;
	}

	@Override
	public ItemStack getItemInHand() {
		return getItemInMainHand();
	}

	@Override
	public void setItemInHand(ItemStack stack) {
		setItem(heldSlot, stack);
	}

	@Override
	public ItemStack getItemInMainHand() {
		return orAir(heldSlot);
	}

	@Override
	public ItemStack getItemInOffHand() {
		return orAir(OFF_HAND);
	}

	@Override
	public void setItemInOffHand(ItemStack item) {
		setItem(OFF_HAND, item);
	}

	@Override
	public int getHeldItemSlot() {
		return heldSlot;
	}

	/**
	 * This only stores the slot number, while CraftBukkit also sends the new held slot to the
	 * player's client.
	 */
	@Override
	public void setHeldItemSlot(int slot) {
		if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
		heldSlot = slot;
	}
}
