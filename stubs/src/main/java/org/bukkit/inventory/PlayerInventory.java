package org.bukkit.inventory;

/**
 * Stand-in for the Minecraft server's API (Bukkit): a player's inventory: slots 0-8 hot bar, 9-35 main,
 * 36-39 boots, leggings, chestplate, helmet, 40 off hand (1.9+).
 */
public interface PlayerInventory extends Inventory {

	/** boots, leggings, chestplate, helmet */
	ItemStack[] getArmorContents();

	void setArmorContents(ItemStack[] items);

	ItemStack getHelmet();

	ItemStack getChestplate();

	ItemStack getLeggings();

	ItemStack getBoots();

	void setHelmet(ItemStack helmet);

	void setChestplate(ItemStack chestplate);

	void setLeggings(ItemStack leggings);

	void setBoots(ItemStack boots);

	/** The item in the held slot (AIR when empty); 1.8 name. */
	ItemStack getItemInHand();

	void setItemInHand(ItemStack stack);

	ItemStack getItemInMainHand();

	ItemStack getItemInOffHand();

	void setItemInOffHand(ItemStack item);

	/** 0-8 */
	int getHeldItemSlot();

	void setHeldItemSlot(int slot);
}
