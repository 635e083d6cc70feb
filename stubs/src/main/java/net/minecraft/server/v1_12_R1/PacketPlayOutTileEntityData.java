package net.minecraft.server.v1_12_R1;

/** Stand-in for the Minecraft server's internals (NMS): the data of a block's tile entity (b: 4 for a skull), c its NBT. */
public class PacketPlayOutTileEntityData implements Packet {

	private BlockPosition a;
	private int b;
	private NBTTagCompound c;

	public PacketPlayOutTileEntityData() {
	}

	public PacketPlayOutTileEntityData(BlockPosition position, int action, NBTTagCompound data) {
		this.a = position;
		this.b = action;
		this.c = data;
	}

	public NBTTagCompound getData() {
		return c;
	}

	@Override
	public String toString() {
		return "PacketPlayOutTileEntityData{" + a + ", " + b + ", " + c + "}";
	}
}
