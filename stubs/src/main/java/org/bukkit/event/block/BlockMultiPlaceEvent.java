package org.bukkit.event.block;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for the Minecraft server's API (Bukkit): a placement that changes several blocks (a bed, a door).
 * Shares BlockPlaceEvent's handler list.
 */
public class BlockMultiPlaceEvent extends BlockPlaceEvent {

	private final List<BlockState> states;

	/** The first state is the placed block's former state. */
	public BlockMultiPlaceEvent(List<BlockState> states, Block placedBlock, Block clicked, ItemStack itemInHand, Player thePlayer, boolean canBuild) {
		super(placedBlock, states.isEmpty() ? null : states.get(0), clicked, itemInHand, thePlayer, canBuild);
		this.states = Collections.unmodifiableList(new ArrayList<BlockState>(states));
	}
}
