package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for the Minecraft server's API (Bukkit): a click in an open inventory window. The raw slot counts
 * across the whole window (top inventory first, then the player's); getSlot is the index inside the inventory
 * clicked; -999 is a click outside the window.
 */
public class InventoryClickEvent extends InventoryInteractEvent {

	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	private final ClickType click;
	private final InventoryAction action;
	private final SlotType slotType;
	private final int whichSlot;
	private final int rawSlot;
	private ItemStack current;

	public InventoryClickEvent(InventoryView view, SlotType type, int slot, ClickType click, InventoryAction action) {
		super(view);
		this.slotType = type;
		this.rawSlot = slot;
		this.whichSlot = slot < 0 ? slot : view.convertSlot(slot);
		this.click = click;
		this.action = action;
	}

	public ItemStack getCursor() {
		return getView().getCursor();
	}

	/** The item in the clicked slot; null for a click outside the window. */
	public ItemStack getCurrentItem() {
		if (slotType == SlotType.OUTSIDE || rawSlot < 0) return current;
		return getView().getItem(rawSlot);
	}

	public void setCurrentItem(ItemStack stack) {
		if (slotType == SlotType.OUTSIDE || rawSlot < 0) current = stack;
		else getView().setItem(rawSlot, stack);
	}

	/** The inventory the click landed in: the top one, the player's, or null outside the window. */
	public Inventory getClickedInventory() {
		if (rawSlot < 0) return null;
		Inventory top = getView().getTopInventory();
		if (top != null && rawSlot < top.getSize()) return top;
		return getView().getBottomInventory();
	}

	public int getSlot() {
		return whichSlot;
	}

	public InventoryAction getAction() {
		return action;
	}

	public ClickType getClick() {
		return click;
	}
}
