package org.bukkit.material;

import org.bukkit.block.BlockFace;

/** Stand-in for the Minecraft server's API (Bukkit): material data of a block that hangs on another block. */
public interface Attachable {
	/** The side of this block that touches the block it hangs on. */
	BlockFace getAttachedFace();
}
