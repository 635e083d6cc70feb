package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.material.MaterialData;

/** Stand-in for the Minecraft server's API (Bukkit): a snapshot of a block, written back by update (implemented by the stand-in server). */
public interface BlockState {
	/** The block this state was taken from. */
	Block getBlock();

	Material getType();

	/** Type and data of the snapshot (for signs an org.bukkit.material.Sign, which is Attachable). */
	MaterialData getData();

	int getX();

	int getY();

	int getZ();

	Location getLocation();

	/** Writes the snapshot back unless the block's type changed meanwhile; true when written. */
	boolean update();

	/** Like update(); with force the block is set to the snapshot's type first. */
	boolean update(boolean force);
}
