package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Stand-in for the Minecraft server's API (Bukkit): a player clicking the air or a block, or stepping on a
 * plate. Cancelling denies both the use of the clicked block and the use of the item in hand.
 */
public class PlayerInteractEvent extends PlayerEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	protected Action action;
	protected Block blockClicked;
	protected BlockFace blockFace;
	private final EquipmentSlot hand;
	private Result useClickedBlock;
	private Result useItemInHand;

	/**
	 * Takes no item in hand, unlike Bukkit, whose constructor also receives it for getItem and
	 * hasItem.
	 */
	public PlayerInteractEvent(Player who, Action action, Block clickedBlock, BlockFace clickedFace, EquipmentSlot hand) {
		super(who);
		this.action = action;
		this.blockClicked = clickedBlock;
		this.blockFace = clickedFace;
		this.hand = hand;
		this.useItemInHand = Result.DEFAULT;
		this.useClickedBlock = clickedBlock == null ? Result.DENY : Result.ALLOW;
	}

	public Action getAction() {
		return action;
	}

	@Override
	public boolean isCancelled() {
		return useInteractedBlock() == Result.DENY;
	}

	@Override
	public void setCancelled(boolean cancel) {
		if (cancel) {
			useClickedBlock = Result.DENY;
			useItemInHand = Result.DENY;
		} else {
			if (useClickedBlock == Result.DENY) useClickedBlock = Result.DEFAULT;
			if (useItemInHand == Result.DENY) useItemInHand = Result.DEFAULT;
		}
	}

	public Block getClickedBlock() {
		return blockClicked;
	}

	public BlockFace getBlockFace() {
		return blockFace;
	}

	/**
	 * No setters here, unlike Bukkit's setUseInteractedBlock and setUseItemInHand; only
	 * setCancelled changes either result.
	 */
	public Result useInteractedBlock() {
		return useClickedBlock;
	}

	public Result useItemInHand() {
		return useItemInHand;
	}

	public EquipmentSlot getHand() {
		return hand;
	}
}
