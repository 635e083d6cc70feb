package com.boydti.fawe.object;

/** Stand-in for FAWE's FaweLocation: a world name and block coordinates. */
public class FaweLocation {

	public final String world;
	public final int x;
	public final int y;
	public final int z;

	public FaweLocation(String world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public String toString() {
		return world + "," + x + "," + y + "," + z;
	}
}
