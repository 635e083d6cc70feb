package net.minecraft.server.v1_12_R1;

import java.util.Arrays;

/** Stand-in for the Minecraft server's internals (NMS): entities the client removes from view. */
public class PacketPlayOutEntityDestroy implements Packet {

	private int[] a;

	public PacketPlayOutEntityDestroy() {
	}

	public PacketPlayOutEntityDestroy(int... ids) {
		this.a = ids;
	}

	@Override
	public String toString() {
		return "PacketPlayOutEntityDestroy{" + Arrays.toString(a) + "}";
	}
}
