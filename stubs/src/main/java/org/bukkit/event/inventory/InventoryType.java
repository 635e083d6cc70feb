package org.bukkit.event.inventory;

/** Stand-in for the Minecraft server's API (Bukkit): the kinds of inventory, with their usual title. */
public enum InventoryType {
	CHEST("Chest"), DISPENSER("Dispenser"), DROPPER("Dropper"), FURNACE("Furnace"),
	WORKBENCH("Crafting"), CRAFTING("Crafting"), ENCHANTING("Enchanting"), BREWING("Brewing"),
	PLAYER("Player"), CREATIVE("Creative"), MERCHANT("Villager"), ENDER_CHEST("Ender Chest"),
	ANVIL("Repairing"), BEACON("container.beacon"), HOPPER("Item Hopper"), SHULKER_BOX("Shulker Box");

	private final String title;

	InventoryType(String defaultTitle) {
		this.title = defaultTitle;
	}

	public String getDefaultTitle() {
		return title;
	}

	/** The role of a slot inside a window. */
	public enum SlotType {
		RESULT, CRAFTING, ARMOR, CONTAINER, QUICKBAR, OUTSIDE, FUEL
	}
}
