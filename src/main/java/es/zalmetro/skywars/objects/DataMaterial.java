/*
 * Pairs a material with a data byte, read from "MATERIAL:DATA" text and written back in the same
 * form by toString, so the two round-trip.
 */
package es.zalmetro.skywars.objects;

import es.zalmetro.skywars.serializers.Serializer;
import es.zalmetro.skywars.serializers.Serializers;
import es.zalmetro.skywars.utils.NumericUtils;

import org.bukkit.Material;

public class DataMaterial {
	private Material material;
	private byte data;

	public DataMaterial(Material material, byte data) {
		this.material = material;
		this.data = data;
	}

	public DataMaterial(String string) {
		Serializer<Material> serializer = Serializers.getSerializer(Material.class);
		String[] spl = string.split(":");
		this.material = serializer.deserialize(spl[0]);
		// A material the serializer cannot read becomes STONE instead of null.
		if (this.material == null) {
			this.material = Material.STONE;
		}
		// Data is 0 when the part after the colon is missing or not a valid byte, so "STONE" and
		// "STONE:x" both give data 0.
		this.data = spl.length > 1 && NumericUtils.isByte(spl[1]) ?
				Byte.valueOf(spl[1]) :
				0;
	}

	@Override
	public String toString() {
		return material + ":" + data;
	}

	public Material getMaterial() {
		return material;
	}

	public void setMaterial(Material material) {
		this.material = material;
	}

	public byte getData() {
		return data;
	}

	public void setData(byte data) {
		this.data = data;
	}
}
