/*
 * Stores a join sign as its location text and its arena name, separated by ':'. Reading looks the
 * arena up by name, and the location text is passed to SwLocation's string constructor.
 */
package es.zalmetro.skywars.serializers;

import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.objects.SwLocation;
import es.zalmetro.skywars.objects.SwSign;
import es.zalmetro.skywars.utils.ManagerUtils;

public class SwSignSerializer implements Serializer<SwSign> {
	@Override
	public String serialize(SwSign object) {
		return object.getLocation().toString() + ":" + object.getArena().getName();
	}

	@Override
	public SwSign deserialize(String string) {
		// If no arena has that name, the method returns null instead of building a sign with no
		// arena.
		if (ManagerUtils.getManager(ArenaManager.class).getArenaByName(string.split(":")[1]) == null)
			return null;

		return new SwSign(new SwLocation(string.split(":")[0]), ManagerUtils.getManager(ArenaManager.class).getArenaByName(string.split(":")[1]));
	}
}
