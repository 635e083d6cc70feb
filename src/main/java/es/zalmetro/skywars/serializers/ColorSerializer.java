package es.zalmetro.skywars.serializers;

import org.bukkit.Color;

/**
 * The form is the decimal RGB value (0xRRGGBB), for example "16711680" for red. It holds no '-' or
 * ',', which the firework form uses as separators. Null for anything that does not parse.
 */
public class ColorSerializer implements Serializer<Color> {
	@Override
	public String serialize(Color color) {
		return String.valueOf(color.asRGB());
	}

	@Override
	public Color deserialize(String string) {
		try {
			return Color.fromRGB(Integer.parseInt(string.trim()));
		} catch (Exception e) {
			return null;
		}
	}
}
