package org.bukkit.map;

/** Stand-in for the Minecraft server's API (Bukkit): the 128x128 pixels of a map, as palette colours. */
public interface MapCanvas {

	void setPixel(int x, int y, byte color);
}
