package net.minecraft.server.v1_12_R1;

/** Stand-in for the Minecraft server's internals (NMS): a short NBT value, written 1s. */
public class NBTTagShort extends NBTBase {

	private final short data;

	public NBTTagShort(short data) {
		this.data = data;
	}

	public short f() {
		return data;
	}

	@Override
	public byte getTypeId() {
		return 2;
	}

	@Override
	public NBTBase clone() {
		return new NBTTagShort(data);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof NBTTagShort && ((NBTTagShort) o).data == data;
	}

	@Override
	public int hashCode() {
		return data;
	}

	@Override
	public String toString() {
		return data + "s";
	}
}
