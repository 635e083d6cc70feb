package org.bukkit.craftbukkit.v1_12_R1.block;

import org.bukkit.SkullType;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Skull;

/** Stand-in for the Minecraft server (CraftBukkit): the state of a skull (owner, kind of head, rotation); goes to the world on update. */
public class CraftSkull extends CraftBlockState implements Skull {
	/** Rotation numbers 0-15 in order: clockwise from north. */
	private static final BlockFace[] ROTATIONS = { BlockFace.NORTH, BlockFace.NORTH_NORTH_EAST, BlockFace.NORTH_EAST,
			BlockFace.EAST_NORTH_EAST, BlockFace.EAST, BlockFace.EAST_SOUTH_EAST, BlockFace.SOUTH_EAST,
			BlockFace.SOUTH_SOUTH_EAST, BlockFace.SOUTH, BlockFace.SOUTH_SOUTH_WEST, BlockFace.SOUTH_WEST,
			BlockFace.WEST_SOUTH_WEST, BlockFace.WEST, BlockFace.WEST_NORTH_WEST, BlockFace.NORTH_WEST,
			BlockFace.NORTH_NORTH_WEST };

	private String owner;
	private SkullType skullType;
	private int rotation;

	public CraftSkull(CraftBlock block) {
		super(block);
		CraftTile tile = block.getTile();
		if (tile != null) {
			owner = tile.getOwner();
			skullType = tile.getSkullType();
			rotation = tile.getRotation();
		} else {
			skullType = SkullType.SKELETON;
		}
	}

	@Override
	public String getOwner() {
		return skullType == SkullType.PLAYER ? owner : null;
	}

	@Override
	public boolean setOwner(String name) {
		// This stub takes any name of 1 to 16 characters without looking up a profile. CraftBukkit
		// looks the name up in the server's profile cache and returns false when none is found.
		if (name == null || name.isEmpty() || name.length() > 16) {
			return false;
		}
		owner = name;
		skullType = SkullType.PLAYER;
		return true;
	}

	@Override
	public void setSkullType(SkullType skullType) {
		if (skullType == null) {
			throw new IllegalArgumentException("Skull type cannot be null");
		}
		this.skullType = skullType;
		if (skullType != SkullType.PLAYER) {
			owner = null;
		}
	}

	@Override
	public void setRotation(BlockFace rotation) {
		for (int i = 0; i < ROTATIONS.length; i++) {
			if (ROTATIONS[i] == rotation) {
				this.rotation = i;
				return;
			}
		}
		throw new IllegalArgumentException("Invalid skull rotation " + rotation);
	}

	@Override
	protected void applyTo(CraftTile tile) {
		if (tile.getKind() == CraftTile.Kind.SKULL) {
			tile.setSkullType(skullType);
			tile.setOwner(owner);
			tile.setRotation(rotation);
		}
	}
}
