package org.bukkit.craftbukkit.v1_12_R1.map;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;

/** Stand-in for the Minecraft server (CraftBukkit): a map with its id and the renderers the plugin gives it (nothing draws them). */
public class CraftMapView implements MapView {
	private final short id;
	private final List<MapRenderer> renderers = new ArrayList<MapRenderer>();

	public CraftMapView(short id) {
		this.id = id;
	}

	@Override
	public short getId() {
		return id;
	}

	@Override
	public List<MapRenderer> getRenderers() {
		return new ArrayList<MapRenderer>(renderers);
	}

	@Override
	public void addRenderer(MapRenderer renderer) {
		if (!renderers.contains(renderer)) {
			renderers.add(renderer);
		}
	}

	@Override
	public boolean removeRenderer(MapRenderer renderer) {
		return renderers.remove(renderer);
	}
}
