package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Stand-in for the Minecraft server's API (Bukkit): a placement that changes several blocks (a bed, a door).
 * Shares BlockPlaceEvent's handler list.
 */
public class BlockMultiPlaceEvent extends BlockPlaceEvent {

	public BlockMultiPlaceEvent(Block placedBlock, Player thePlayer, boolean canBuild) {
		super(placedBlock, thePlayer, canBuild);
	}
}
