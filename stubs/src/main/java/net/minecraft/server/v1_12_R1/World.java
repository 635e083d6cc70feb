package net.minecraft.server.v1_12_R1;

import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_12_R1.block.CraftTile;

/** Stand-in for the Minecraft server's internals (NMS): the server side of a world, over the CraftWorld that keeps it. */
public class World {

	private final CraftWorld world;

	public World(CraftWorld world) {
		this.world = world;
	}

	public CraftWorld getWorld() {
		return world;
	}

	/** A TileEntitySign for a sign block, a plain TileEntity for a chest or skull, else null. */
	public TileEntity getTileEntity(BlockPosition position) {
		if (position.getY() < 0 || position.getY() >= CraftWorld.MAX_HEIGHT) return null;
		CraftTile tile = world.getTile(position.getX(), position.getY(), position.getZ());
		if (tile == null) return null;
		if (tile.getKind() == CraftTile.Kind.SIGN) return new TileEntitySign(this, position, tile.getLines());
		return new TileEntity(this, position);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof World && ((World) o).world == world;
	}

	@Override
	public int hashCode() {
		return world.hashCode();
	}
}
