package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** Stand-in for the Minecraft server's API (Bukkit): a human (player): inventories and game mode. */
public interface HumanEntity extends LivingEntity, AnimalTamer, InventoryHolder {

	@Override
	PlayerInventory getInventory();

	Inventory getEnderChest();

	/** The item in the main hand (AIR when empty). */
	ItemStack getItemInHand();

	/** The item held on the mouse cursor in an open inventory (AIR when none). */
	ItemStack getItemOnCursor();

	void setItemOnCursor(ItemStack item);

	InventoryView getOpenInventory();

	InventoryView openInventory(Inventory inventory);

	void closeInventory();

	GameMode getGameMode();

	void setGameMode(GameMode mode);
}
