package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for the Minecraft server (CraftBukkit): an open window: the top inventory over the player's own, with the
 * game's raw slot numbers. An opened inventory: its slots first, then the player's main rows (9-35), then the hot bar
 * (0-8). The player's own window (crafting): 0 result, 1-4 crafting grid, 5-8 helmet to boots, 9-35 main, 36-44 hot
 * bar, 45 off hand.
 */
public class CraftInventoryView implements InventoryView {

	private final HumanEntity player;
	private final Inventory top;
	private final boolean crafting;

	/** crafting: the player's own window, whose top is the crafting grid (5 slots). */
	public CraftInventoryView(HumanEntity player, Inventory top, boolean crafting) {
		this.player = player;
		this.top = top;
		this.crafting = crafting;
	}

	/** Whether this is the player's own window (no inventory opened). */
	public boolean isCrafting() {
		return crafting;
	}

	@Override
	public Inventory getTopInventory() {
		return top;
	}

	@Override
	public Inventory getBottomInventory() {
		return player.getInventory();
	}

	@Override
	public HumanEntity getPlayer() {
		return player;
	}

	@Override
	public String getTitle() {
		return top.getTitle();
	}

	@Override
	public ItemStack getCursor() {
		ItemStack cursor = player.getItemOnCursor();
		return cursor == null || cursor.getType() == Material.AIR ? null : cursor;
	}

	@Override
	public void setCursor(ItemStack item) {
		player.setItemOnCursor(item);
	}

	/** Number of raw slots. */
	public int countSlots() {
		return crafting ? 46 : top.getSize() + 36;
	}

	@Override
	public int convertSlot(int rawSlot) {
		if (!crafting) return InventoryView.super.convertSlot(rawSlot);
		if (rawSlot < 5) return rawSlot;
		if (rawSlot < 9) return CraftInventoryPlayer.HELMET - (rawSlot - 5);
		if (rawSlot < 36) return rawSlot;
		if (rawSlot < 45) return rawSlot - 36;
		return CraftInventoryPlayer.OFF_HAND;
	}

	private boolean inTop(int rawSlot) {
		return rawSlot < (crafting ? 5 : top.getSize());
	}

	@Override
	public ItemStack getItem(int rawSlot) {
		if (rawSlot == OUTSIDE || rawSlot < 0 || rawSlot >= countSlots()) return null;
		if (inTop(rawSlot)) return top.getItem(convertSlot(rawSlot));
		return getBottomInventory().getItem(convertSlot(rawSlot));
	}

	@Override
	public void setItem(int rawSlot, ItemStack item) {
		if (rawSlot == OUTSIDE || rawSlot < 0 || rawSlot >= countSlots()) return;
		if (inTop(rawSlot)) top.setItem(convertSlot(rawSlot), item);
		else getBottomInventory().setItem(convertSlot(rawSlot), item);
	}

	/** The role of the raw slot. */
	public SlotType getSlotType(int rawSlot) {
		if (rawSlot < 0 || rawSlot >= countSlots()) return SlotType.OUTSIDE;
		if (crafting) {
			if (rawSlot == 0) return SlotType.RESULT;
			if (rawSlot < 5) return SlotType.CRAFTING;
			if (rawSlot < 9) return SlotType.ARMOR;
			if (rawSlot >= 36 && rawSlot < 45) return SlotType.QUICKBAR;
			return SlotType.CONTAINER;
		}
		if (rawSlot >= top.getSize() + 27) return SlotType.QUICKBAR;
		return SlotType.CONTAINER;
	}

	@Override
	public String toString() {
		return "CraftInventoryView{" + (crafting ? "crafting" : "'" + top.getTitle() + "' " + top.getSize()) + ", " + player.getName() + "}";
	}
}
