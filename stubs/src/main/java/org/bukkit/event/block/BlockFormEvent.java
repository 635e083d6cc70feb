package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.HandlerList;

/** Stand-in for the Minecraft server's API (Bukkit): a block forming by the world's conditions (snow, ice). */
public class BlockFormEvent extends BlockGrowEvent {

	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	public BlockFormEvent(Block block) {
		super(block);
	}
}
