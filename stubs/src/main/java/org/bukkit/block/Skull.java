package org.bukkit.block;

import org.bukkit.SkullType;

/** Stand-in for the Minecraft server's API (Bukkit): the state of a skull block. */
public interface Skull extends BlockState {
	/** Name of the player whose head this is, or null. */
	String getOwner();

	/** Sets the owner by player name; false when the name is longer than 16 characters. */
	boolean setOwner(String name);

	void setSkullType(SkullType skullType);

	void setRotation(BlockFace rotation);
}
