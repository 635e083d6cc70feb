package net.minecraft.server.v1_12_R1;

/** Stand-in for the Minecraft server's internals (NMS): a block action (for a chest: b 1, c the number of viewers; 0 shuts the lid). */
public class PacketPlayOutBlockAction implements Packet {

	private BlockPosition a;
	private int b;
	private int c;
	private Block d;

	public PacketPlayOutBlockAction() {
	}

	public PacketPlayOutBlockAction(BlockPosition position, Block block, int action, int param) {
		this.a = position;
		this.d = block;
		this.b = action;
		this.c = param;
	}

	@Override
	public String toString() {
		return "PacketPlayOutBlockAction{" + d + " at " + a.getX() + "," + a.getY() + "," + a.getZ() + " " + b + " " + c + "}";
	}
}
