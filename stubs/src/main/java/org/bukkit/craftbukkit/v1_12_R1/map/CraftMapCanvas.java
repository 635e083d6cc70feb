package org.bukkit.craftbukkit.v1_12_R1.map;

import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapView;

/** Stand-in for the Minecraft server (CraftBukkit): the 128x128 palette pixels one renderer draws on a map. */
public class CraftMapCanvas implements MapCanvas {
	public static final int SIZE = 128;

	private final MapView mapView;
	private final byte[] pixels = new byte[SIZE * SIZE];

	public CraftMapCanvas(MapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public void setPixel(int x, int y, byte color) {
		if (x >= 0 && y >= 0 && x < SIZE && y < SIZE) {
			pixels[y * SIZE + x] = color;
		}
	}
}
