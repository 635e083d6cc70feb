package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/** Stand-in for the Minecraft server's API (Bukkit): one block position of a world (implemented by the stand-in server). */
public interface Block {
	Material getType();

	/** Legacy numeric id of the type. */
	@Deprecated
	int getTypeId();

	/** The legacy data value (0-15). */
	@Deprecated
	byte getData();

	/** Sets the type, with physics (a placed ANVIL falls); the data becomes 0. */
	void setType(Material type);

	@Deprecated
	void setData(byte data);

	/** Sets the type by legacy id, with physics; true when the block changed. */
	@Deprecated
	boolean setTypeId(int type);

	/** Sets legacy id and data at once, with or without physics; true when the block changed. */
	@Deprecated
	boolean setTypeIdAndData(int type, byte data, boolean applyPhysics);

	/** A snapshot of this block (a Chest, Sign or Skull for those types). */
	BlockState getState();

	World getWorld();

	int getX();

	int getY();

	int getZ();

	/** A new Location of this block's corner. */
	Location getLocation();

	/** The neighbouring block in that direction. */
	Block getRelative(BlockFace face);
}
