package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.HandlerList;

/** Stand-in for the Minecraft server's API (Bukkit): a piston pushing out. */
public class BlockPistonExtendEvent extends BlockPistonEvent {

	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	public BlockPistonExtendEvent(Block block) {
		super(block);
	}
}
