/*
 * Builds point lists for particle shapes around a base location: a heart lying in the y-z plane
 * and a rising helix around the vertical axis.
 */
package es.zalmetro.skywars.resources;

import es.zalmetro.skywars.objects.SwLocation;

import java.util.ArrayList;
import java.util.List;

public class Geometric {

    public static List<SwLocation> getHeart(SwLocation location) {
        List<SwLocation> heart = new ArrayList<>();

        // The top lobes are two unit semicircles centred at z = -1 and z = 1: z = 0 or ±2 gives y
        // 0, and z = ±1 gives y 1.
        for (double z = -2; z <= 2; z += .1) {
            // Calculate the rise
            double y = Math.sqrt(1 - Math.pow(Math.abs(z) - 1, 2));
            heart.add(location.clone().add(0, y, z));
        }
        for (double z = -2; z <= 2; z += .1) {
            // The lower point narrows to a tip: z = 0 gives y -3 and z = ±2 gives y 0.
            double y = -3 * Math.sqrt(1 - (Math.sqrt(Math.abs(z)) / Math.sqrt(2)));
            heart.add(location.clone().add(0, y, z));
        }

        return heart;
    }

    public static List<SwLocation> getHelix(SwLocation location, double maxDistance, double speed, double size) {
        SwLocation spawnLoc = location.clone();
        List<SwLocation> particleList = new ArrayList<>();

        for (double i = 0; i <= maxDistance; i += 0.05 * speed) {
            double x = size * Math.cos(i), z = size * Math.sin(i);
            // Height grows by i - i/1.8, about 0.44 per radian, so one full turn of 2π rises about
            // 2.79; speed must be positive for i to advance.
            SwLocation afterLoc = new SwLocation(spawnLoc.getWorld(), spawnLoc.getX() + x, spawnLoc.getY() + (i - i / 1.8), spawnLoc.getZ() + z, 0, 0);
            particleList.add(afterLoc);
        }

        return particleList;
    }
}
