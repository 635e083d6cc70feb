package com.sk89q.worldedit.regions;

import com.sk89q.worldedit.Vector;

/** Stand-in for WorldEdit's CuboidRegion: the box between two corner points (both included). */
public class CuboidRegion {

	private Vector pos1;
	private Vector pos2;

	public CuboidRegion(Vector pos1, Vector pos2) {
		this.pos1 = pos1;
		this.pos2 = pos2;
	}

	public Vector getMinimumPoint() {
		return Vector.getMinimum(pos1, pos2);
	}

	public Vector getMaximumPoint() {
		return Vector.getMaximum(pos1, pos2);
	}
}
