/*
 * Spawns one firework at a location and gives it a single randomly built effect, drawing every
 * random choice from one shared Random.
 */
package es.zalmetro.skywars.resources;

import java.util.Random;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;

public class Fireworks {

	private static final Random random = new Random();

	/**
	 * Launches one firework at the location with a random shape, colour, fade, flicker and trail,
	 * and power 1 or 2.
	 */
	public static void genFirework(Location location) {
		Firework firework = location.getWorld().spawn(location, Firework.class);
		FireworkMeta meta = firework.getFireworkMeta();
		FireworkEffect.Type[] types = FireworkEffect.Type.values();
		// Each colour is drawn from 0 to 0xFFFFFF, so any 24-bit RGB value can come up, for
		// example 0xFF8000 for orange.
		FireworkEffect.Builder builder = FireworkEffect.builder()
				.with(types[random.nextInt(types.length)])
				.withColor(Color.fromRGB(random.nextInt(0x1000000)))
				.withFade(Color.fromRGB(random.nextInt(0x1000000)));
		if (random.nextBoolean())
			builder.withFlicker();
		if (random.nextBoolean())
			builder.withTrail();
		meta.addEffect(builder.build());
		// nextInt(2) yields 0 or 1, so the power is 1 or 2.
		meta.setPower(1 + random.nextInt(2));
		firework.setFireworkMeta(meta);
	}
}
