package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

/** Stand-in for the Minecraft server's API (Bukkit): a piston moving (getBlock is the piston). */
public abstract class BlockPistonEvent extends BlockEvent implements Cancellable {

	private boolean cancel;

	public BlockPistonEvent(Block block) {
		super(block);
	}

	@Override
	public boolean isCancelled() {
		return cancel;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}
}
