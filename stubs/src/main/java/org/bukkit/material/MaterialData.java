package org.bukkit.material;

import org.bukkit.Material;

/** Stand-in for the Minecraft server's API (Bukkit): a type with its legacy data value (value class). */
public class MaterialData implements Cloneable {
	private final Material type;
	private byte data;

	public MaterialData(Material type, byte data) {
		this.type = type;
		this.data = data;
	}

	public Material getItemType() {
		return type;
	}

	@Deprecated
	public byte getData() {
		return data;
	}

	@Override
	public MaterialData clone() {
		try {
			return (MaterialData) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new Error(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof MaterialData)) {
			return false;
		}
		MaterialData o = (MaterialData) obj;
		return o.type == type && o.data == data;
	}

	@Override
	public int hashCode() {
		// Bukkit shifts the type's hash left by 8 before the XOR; this stub does not.
		return (type == null ? 0 : type.hashCode()) ^ data;
	}

	@Override
	public String toString() {
		return type + "(" + data + ")";
	}
}
