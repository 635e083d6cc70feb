/*
 * Parses a save-system name; anything but SCHEMATICS gives WORLDS.
 */
package es.zalmetro.skywars.objects;

public enum SaveSystem {
	WORLDS, SCHEMATICS;

	public static SaveSystem getByName(String name) {
		if (name.equalsIgnoreCase("SCHEMATICS")) {
			return SCHEMATICS;
		}
		return WORLDS;
	}
}
