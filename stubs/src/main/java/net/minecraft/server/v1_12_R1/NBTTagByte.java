package net.minecraft.server.v1_12_R1;

/** Stand-in for the Minecraft server's internals (NMS): a byte NBT value, written 1b. */
public class NBTTagByte extends NBTBase {

	private final byte data;

	public NBTTagByte(byte data) {
		this.data = data;
	}

	@Override
	public byte getTypeId() {
		return 1;
	}

	@Override
	public NBTBase clone() {
		return new NBTTagByte(data);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof NBTTagByte && ((NBTTagByte) o).data == data;
	}

	@Override
	public int hashCode() {
		return data;
	}

	@Override
	public String toString() {
		return data + "b";
	}
}
