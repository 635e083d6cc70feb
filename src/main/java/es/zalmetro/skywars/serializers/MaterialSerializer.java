package es.zalmetro.skywars.serializers;

import org.bukkit.Material;

/**
 * Writes the material name. Reads a name (any case) or a legacy numeric id; null for null or an
 * unknown material.
 */
public class MaterialSerializer implements Serializer<Material> {
	@Override
	public String serialize(Material material) {
		return material == null ? null : material.name();
	}

	@SuppressWarnings("deprecation")
	@Override
	public Material deserialize(String string) {
		if (string == null)
			return null;
		string = string.trim();
		try {
			return Material.getMaterial(Integer.parseInt(string));
		} catch (NumberFormatException e) {
			return Material.matchMaterial(string);
		}
	}
}
