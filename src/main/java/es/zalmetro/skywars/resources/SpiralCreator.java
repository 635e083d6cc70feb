package es.zalmetro.skywars.resources;

import es.zalmetro.skywars.objects.SwLocation;

import java.util.ArrayList;
import java.util.List;

public class SpiralCreator {

	/**
	 * Returns count distinct locations on a square spiral around center, on center's height:
	 * center first, then (1,0), (1,1), (0,1), (-1,1), (-1,0), (-1,-1), ... grid steps of spacing
	 * blocks on X and Z.
	 */
	public static List<SwLocation> genSpiral(SwLocation center, int spacing, int count) {
		List<SwLocation> locations = new ArrayList<>();
		int x = 0;
		int z = 0;
		int dx = 1;
		int dz = 0;
		int legLength = 1;
		int legStep = 0;
		int legs = 0;
		while (locations.size() < count) {
			locations.add(center.clone().add(x * spacing, 0, z * spacing));
			x += dx;
			z += dz;
			legStep++;
			if (legStep == legLength) {
				// Turn a quarter; the leg grows by one after every second turn.
				legStep = 0;
				int old = dx;
				dx = -dz;
				dz = old;
				legs++;
				if (legs % 2 == 0)
					legLength++;
			}
		}
		return locations;
	}
}
