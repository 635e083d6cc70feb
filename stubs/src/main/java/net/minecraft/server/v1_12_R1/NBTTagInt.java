package net.minecraft.server.v1_12_R1;

/** Stand-in for the Minecraft server's internals (NMS): an int NBT value, written 1. */
public class NBTTagInt extends NBTBase {

	private final int data;

	public NBTTagInt(int data) {
		this.data = data;
	}

	public int e() {
		return data;
	}

	@Override
	public byte getTypeId() {
		return 3;
	}

	@Override
	public NBTBase clone() {
		return new NBTTagInt(data);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof NBTTagInt && ((NBTTagInt) o).data == data;
	}

	@Override
	public int hashCode() {
		return data;
	}

	@Override
	public String toString() {
		return String.valueOf(data);
	}
}
