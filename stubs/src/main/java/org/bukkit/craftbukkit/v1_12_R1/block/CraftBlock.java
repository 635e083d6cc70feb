package org.bukkit.craftbukkit.v1_12_R1.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;

/** Stand-in for the Minecraft server (CraftBukkit): one block position of a world; reads and writes go to the world. */
public class CraftBlock implements Block {
	private final CraftWorld world;
	private final int x;
	private final int y;
	private final int z;

	public CraftBlock(CraftWorld world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public Material getType() {
		Material m = Material.getMaterial(getTypeId());
		return m == null ? Material.AIR : m;
	}

	@Override
	@Deprecated
	public int getTypeId() {
		return world.getTypeIdAt(x, y, z);
	}

	@Override
	@Deprecated
	public byte getData() {
		return world.getDataAt(x, y, z);
	}

	@Override
	public void setType(Material type) {
		setTypeIdAndData(type.getId(), (byte) 0, true);
	}

	@Override
	@Deprecated
	public void setData(byte data) {
		world.setBlock(x, y, z, getTypeId(), data, true);
	}

	@Override
	@Deprecated
	public boolean setTypeId(int type) {
		return setTypeIdAndData(type, (byte) 0, true);
	}

	@Override
	@Deprecated
	public boolean setTypeIdAndData(int type, byte data, boolean applyPhysics) {
		return world.setBlock(x, y, z, type, data, applyPhysics);
	}

	@Override
	public BlockState getState() {
		// Only chests, signs and skulls get a state class of their own in this stub; other block
		// types that keep extra data in CraftBukkit, such as furnaces or hoppers, get a plain
		// CraftBlockState here.
		CraftTile.Kind kind = CraftTile.kindOf(getType());
		if (kind == CraftTile.Kind.CHEST) {
			return new CraftChest(this);
		}
		if (kind == CraftTile.Kind.SIGN) {
			return new CraftSign(this);
		}
		if (kind == CraftTile.Kind.SKULL) {
			return new CraftSkull(this);
		}
		return new CraftBlockState(this);
	}

	/** The chest, sign or skull data the world keeps here (made when missing), or null for other types. */
	public CraftTile getTile() {
		return world.getTile(x, y, z);
	}

	@Override
	public World getWorld() {
		return world;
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
	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CraftBlock)) {
			return false;
		}
		CraftBlock b = (CraftBlock) o;
		return b.world == world && b.x == x && b.y == y && b.z == z;
	}

	@Override
	public int hashCode() {
		return ((y * 31 + x) * 31 + z) * 31 + world.getName().hashCode();
	}

	@Override
	public String toString() {
		return "CraftBlock{world=" + world.getName() + ",x=" + x + ",y=" + y + ",z=" + z + ",type=" + getType()
				+ ",data=" + getData() + "}";
	}
}
