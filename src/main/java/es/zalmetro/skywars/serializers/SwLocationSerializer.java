/*
 * Stores a location as six ';'-separated fields: x, y, z, pitch, yaw and world name. For example,
 * "1.0;64.0;2.0;10.0;90.0;world" reads back with pitch 10 and yaw 90.
 */
package es.zalmetro.skywars.serializers;

import es.zalmetro.skywars.objects.SwLocation;

public class SwLocationSerializer implements Serializer<SwLocation> {

	@Override
	public String serialize(SwLocation object) {
		return object.getX() + ";" + object.getY() + ";" + object.getZ() + ";" + object.getPitch() + ";" + object.getYaw() + ";" + object.getWorldName();
	}

	@Override
	public SwLocation deserialize(String string) {
		// Nothing is caught here. Fewer than six fields or a bad number throws to the caller.
		String[] split = string.split(";");
		double x = Double.parseDouble(split[0]);
		double y = Double.parseDouble(split[1]);
		double z = Double.parseDouble(split[2]);
		float pitch = Float.parseFloat(split[3]);
		float yaw = Float.parseFloat(split[4]);
		String worldName = split[5];
		// The constructor takes yaw before pitch, the reverse of the field order in the string.
		return new SwLocation(worldName, x, y, z, yaw, pitch);
	}

}
