package es.zalmetro.skywars.resources.schematic;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * A block of a schematic: its offset from the schematic's base block, legacy type id and data.
 * In a file each block is the record marker (an int, never -1), then x, y, z, type id as ints and
 * data as a byte; BukkitSchematics reads the marker and this class the rest. A type or data of -1
 * means "leave the block alone" when pasting.
 */
public class RelativeBlock {

	private static final int RECORD = 1;

	private final int x;
	private final int y;
	private final int z;
	private final int material;
	private final int data;

	public RelativeBlock(int x, int y, int z, int material, byte data) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.material = material;
		this.data = data;
	}

	/**
	 * Reads the fields that follow a record marker.
	 */
	public RelativeBlock(DataInputStream is) throws IOException {
		this.x = is.readInt();
		this.y = is.readInt();
		this.z = is.readInt();
		this.material = is.readInt();
		this.data = is.readByte();
	}

	/**
	 * Writes the record marker and the fields. A write error is thrown as UncheckedIOException.
	 */
	public void write(DataOutputStream os) {
		try {
			os.writeInt(RECORD);
			os.writeInt(x);
			os.writeInt(y);
			os.writeInt(z);
			os.writeInt(material);
			os.writeByte(data);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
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

	public int getMaterial() {
		return material;
	}

	public int getData() {
		return data;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof RelativeBlock))
			return false;
		RelativeBlock other = (RelativeBlock) o;
		return x == other.x && y == other.y && z == other.z && material == other.material && data == other.data;
	}

	@Override
	public int hashCode() {
		int result = x;
		result = 31 * result + y;
		result = 31 * result + z;
		result = 31 * result + material;
		return 31 * result + data;
	}
}
