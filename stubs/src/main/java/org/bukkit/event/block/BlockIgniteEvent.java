package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/** Stand-in for the Minecraft server's API (Bukkit): a block catching fire. */
public class BlockIgniteEvent extends BlockEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	private final IgniteCause cause;
	private final Entity ignitingEntity;
	private final Block ignitingBlock;
	private boolean cancel;

	@Override
	public boolean isCancelled() {
		return cancel;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}

	public BlockIgniteEvent(Block theBlock, IgniteCause cause, Entity ignitingEntity) {
		this(theBlock, cause, ignitingEntity, null);
	}

	public BlockIgniteEvent(Block theBlock, IgniteCause cause, Block ignitingBlock) {
		this(theBlock, cause, null, ignitingBlock);
	}

	public BlockIgniteEvent(Block theBlock, IgniteCause cause, Entity ignitingEntity, Block ignitingBlock) {
		super(theBlock);
		this.cause = cause;
		this.ignitingEntity = ignitingEntity;
		this.ignitingBlock = ignitingBlock;
	}

	/** The player who lit the fire, or null when no player did. */
	public Player getPlayer() {
		return ignitingEntity instanceof Player ? (Player) ignitingEntity : null;
	}

	/** What lit the fire. */
	public enum IgniteCause {
		LAVA, FLINT_AND_STEEL, SPREAD, LIGHTNING, FIREBALL, ENDER_CRYSTAL, EXPLOSION
	}
}
