package org.bukkit.craftbukkit.v1_12_R1.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.material.MaterialData;

/** Stand-in for the Minecraft server (CraftBukkit): a snapshot of a block's type and data, written back by update. */
public class CraftBlockState implements BlockState {
	private final CraftWorld world;
	private final int x;
	private final int y;
	private final int z;
	/**
	 * The type and data are fixed when the snapshot is made in this stub, whereas Bukkit's
	 * BlockState can change them with setType and setData before update.
	 */
	private final Material type;
	private final byte data;

	public CraftBlockState(CraftBlock block) {
		this.world = (CraftWorld) block.getWorld();
		this.x = block.getX();
		this.y = block.getY();
		this.z = block.getZ();
		this.type = block.getType();
		this.data = block.getData();
	}

	@Override
	public Block getBlock() {
		return world.getBlockAt(x, y, z);
	}

	@Override
	public Material getType() {
		return type;
	}

	@Override
	public MaterialData getData() {
		return type.getNewData(data);
	}

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getY() {
		return y;
	}

	@Override
	public int getZ() {
		return z;
	}

	@Override
	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	@Override
	public boolean update() {
		return update(false);
	}

	@Override
	public boolean update(boolean force) {
		CraftBlock block = (CraftBlock) getBlock();
		if (block.getType() != type && !force) {
			return false;
		}
		world.setBlock(x, y, z, type.getId(), data, true);
		CraftTile tile = block.getTile();
		if (tile != null) {
			applyTo(tile);
		}
		return true;
	}

	/** Writes the snapshot's extra data (lines, skull) into the world's tile; plain blocks have none. */
	protected void applyTo(CraftTile tile) {
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{world=" + world.getName() + ",x=" + x + ",y=" + y + ",z=" + z
				+ ",type=" + type + ",data=" + data + "}";
	}
}
