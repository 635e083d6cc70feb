package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.HandlerList;

/** Stand-in for the Minecraft server's API (Bukkit): a block about to drop experience. */
public class BlockExpEvent extends BlockEvent {

	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	public BlockExpEvent(Block block) {
		super(block);
	}
}
