package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/** Stand-in for the Minecraft server's API (Bukkit): an entity changing a block (a falling block landing, an enderman taking one). */
public class EntityChangeBlockEvent extends EntityEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	private final Block block;
	private boolean cancel;

	@Override
	public boolean isCancelled() {
		return cancel;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}

	public EntityChangeBlockEvent(Entity what, Block block) {
		super(what);
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}
}
