package com.boydti.fawe.object;

/** Stand-in for FAWE's FaweChunk: one chunk (chunk coordinates) of a queue's world. */
public class FaweChunk {

	private final int x;
	private final int z;

	public FaweChunk(int x, int z) {
		this.x = x;
		this.z = z;
	}

	public int getX() {
		return x;
	}

	public int getZ() {
		return z;
	}
}
