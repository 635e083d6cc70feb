package org.bukkit.map;

import java.util.List;

/** Stand-in for the Minecraft server's API (Bukkit): a map item's view, with the renderers that draw it. */
public interface MapView {

	short getId();

	List<MapRenderer> getRenderers();

	void addRenderer(MapRenderer renderer);

	boolean removeRenderer(MapRenderer renderer);
}
