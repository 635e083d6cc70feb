package net.minecraft.server.v1_12_R1;

/** Stand-in for the Minecraft server's internals (NMS): a text NBT value, written "text" with \ and " escaped. */
public class NBTTagString extends NBTBase {

	private final String data;

	public NBTTagString(String data) {
		if (data == null) throw new IllegalArgumentException("Empty string not allowed");
		this.data = data;
	}

	public String c_() {
		return data;
	}

	@Override
	public byte getTypeId() {
		return 8;
	}

	@Override
	public NBTBase clone() {
		return new NBTTagString(data);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof NBTTagString && ((NBTTagString) o).data.equals(data);
	}

	@Override
	public int hashCode() {
		return data.hashCode();
	}

	@Override
	public String toString() {
		return "\"" + data.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
