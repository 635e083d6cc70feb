package net.minecraft.server.v1_12_R1;

/** Stand-in for the Minecraft server's internals (NMS): the extra data of a block (chest, sign, skull) at a position. */
public class TileEntity {

	protected final World world;
	protected final BlockPosition position;

	public TileEntity(World world, BlockPosition position) {
		this.world = world;
		this.position = position;
	}

	public World getWorld() {
		return world;
	}

	public BlockPosition getPosition() {
		return position;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{" + (world == null ? "?" : world.getWorld().getName()) + " " + position.getX() + "," + position.getY() + "," + position.getZ() + "}";
	}
}
