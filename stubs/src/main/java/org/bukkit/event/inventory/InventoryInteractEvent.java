package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;

/** Stand-in for the Minecraft server's API (Bukkit): a player acting in an open inventory window; cancelled means the result is DENY. */
public abstract class InventoryInteractEvent extends InventoryEvent implements Cancellable {

	private Event.Result result = Event.Result.DEFAULT;

	public InventoryInteractEvent(InventoryView transaction) {
		super(transaction);
	}

	public HumanEntity getWhoClicked() {
		return getView().getPlayer();
	}

	@Override
	public boolean isCancelled() {
		return result == Event.Result.DENY;
	}

	@Override
	public void setCancelled(boolean toCancel) {
		result = toCancel ? Event.Result.DENY : Event.Result.ALLOW;
	}
}
