package org.bukkit.craftbukkit.v1_12_R1.map;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.Player;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapPalette;
import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;

/**
 * Stand-in for the Minecraft server (CraftBukkit): a map with its id and renderers. A new map has one renderer
 * that draws its world from above around 0,0 (one block a pixel); render(player) runs the renderers, each on its
 * own canvas (per player when contextual), and lays the canvases over each other.
 */
public class CraftMapView implements MapView {
	private final short id;
	private final World world;
	private final List<MapRenderer> renderers = new ArrayList<MapRenderer>();
	/** Canvases by renderer, then by player name ("" for a renderer that is not contextual). */
	private final Map<MapRenderer, Map<String, CraftMapCanvas>> canvases = new HashMap<MapRenderer, Map<String, CraftMapCanvas>>();

	public CraftMapView(short id, World world) {
		this.id = id;
		this.world = world;
		addRenderer(new WorldRenderer());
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
			canvases.put(renderer, new HashMap<String, CraftMapCanvas>());
		}
	}

	@Override
	public boolean removeRenderer(MapRenderer renderer) {
		canvases.remove(renderer);
		return renderers.remove(renderer);
	}

	/** The default renderer: the top block of each column around 0,0 as a palette colour. */
	private final class WorldRenderer extends MapRenderer {
		WorldRenderer() {
			super(false);
		}

		@Override
		public void render(MapView map, MapCanvas canvas, Player player) {
			if (!(world instanceof CraftWorld)) {
				return;
			}
			CraftWorld w = (CraftWorld) world;
			for (int px = 0; px < CraftMapCanvas.SIZE; px++) {
				for (int py = 0; py < CraftMapCanvas.SIZE; py++) {
					int x = px - CraftMapCanvas.SIZE / 2;
					int z = py - CraftMapCanvas.SIZE / 2;
					if (!w.isChunkGenerated(x >> 4, z >> 4)) {
						continue;
					}
					int y = w.getHighestBlockYAt(x, z) - 1;
					canvas.setPixel(px, py, y < 0 ? MapPalette.TRANSPARENT : color(w.getTypeAt(x, y, z)));
				}
			}
		}

		private byte color(Material type) {
			switch (type) {
			case GRASS:
			case LONG_GRASS:
				return 6;
			case SAND:
			case SANDSTONE:
				return 10;
			case WOOL:
				return 34;
			case WATER:
			case STATIONARY_WATER:
				return 50;
			case LAVA:
			case STATIONARY_LAVA:
			case TNT:
				return 18;
			case LEAVES:
			case LEAVES_2:
				return 30;
			case DIRT:
				return 42;
			case WOOD:
			case LOG:
			case LOG_2:
			case CHEST:
				return 54;
			default:
				return 46;
			}
		}
	}
}
