package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/** Stand-in for the Minecraft server's API (Bukkit): a player placing a block (getBlock is the placed block). */
public class BlockPlaceEvent extends BlockEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	protected Player player;
	protected boolean canBuild;
	private boolean cancel;

	@Override
	public boolean isCancelled() {
		return cancel;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}

	/**
	 * Unlike Bukkit's, this lacks setBuild, so canBuild keeps this value; there is also no
	 * placed-against block.
	 */
	public BlockPlaceEvent(Block placedBlock, Player thePlayer, boolean canBuild) {
		super(placedBlock);
		this.player = thePlayer;
		this.canBuild = canBuild;
	}

	public Player getPlayer() {
		return player;
	}

	public Block getBlockPlaced() {
		return getBlock();
	}

	public boolean canBuild() {
		return canBuild;
	}
}
