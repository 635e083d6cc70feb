/*
 * Holds integer block coordinates; the double constructor floors each, so -0.5 becomes -1.
 */
package net.minecraft.server.v1_12_R1;

/** Stand-in for the Minecraft server's internals (NMS): a block position (coordinates floored). */
public class BlockPosition {

	private final int x;
	private final int y;
	private final int z;

	public BlockPosition(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public BlockPosition(double x, double y, double z) {
		this((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof BlockPosition)) return false;
		BlockPosition p = (BlockPosition) o;
		return p.x == x && p.y == y && p.z == z;
	}

	@Override
	public int hashCode() {
		return (y + z * 31) * 31 + x;
	}

	@Override
	public String toString() {
		return "BlockPosition{x=" + x + ", y=" + y + ", z=" + z + "}";
	}
}
