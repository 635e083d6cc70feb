package es.zalmetro.skywars.enums;

import es.zalmetro.skywars.objects.SwCell;
import es.zalmetro.skywars.objects.SwLocation;
import es.zalmetro.skywars.resources.ItemBuilder;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapPalette;
import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;

/**
 * Shapes of the cells players wait in before a game. A cell fills the 3x3 columns around its
 * block location, four blocks high: layer 1 is the floor, layers 2 and 3 surround the player (who
 * spawns on the floor, two blocks above the cell location) and layer 4 is the roof. Each shape
 * puts the first material and the second material on some of those blocks; the two blocks the
 * player stands in are always emptied. FULL_NORMAL fills every block, so FULL_NORMAL with AIR
 * removes any cell. The id is what cells.yml stores and the cell editor's buttons 0-7 select.
 */
public enum EnumCellStructureType {

	/** Floor and roof block, a wall block on each side of the player. */
	NORMAL(0),
	/** The whole 3x3x4 box in the first material. */
	FULL_NORMAL(1),
	/** Walls all around in the first material, full floor and roof in the second. */
	FULL_UPDOWN(2),
	/** Like FULL_UPDOWN, with the corner columns in the second material too. */
	FULL_UPDOWN_FULL(3),
	/** Rounded: floor, roof and side walls in the second material, corner pillars in the first. */
	H_EGG(4),
	/** Like NORMAL, with floor and roof in the second material. */
	NORMAL_UPDOWN(5),
	/** The whole box: edges in the second material, faces in the first. */
	FULL_FRAME(6),
	/** The whole box in the first material, with corner pillars in the second. */
	FULL_CORNERS(7);

	private static final int NONE = 0, FIRST = 1, SECOND = 2, INSIDE = 3;

	private int id;
	private MapView map;

	EnumCellStructureType(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * Unknown ids give NORMAL.
	 */
	public static EnumCellStructureType getById(int id) {
		for (EnumCellStructureType type : values()) {
			if (type.id == id)
				return type;
		}
		return NORMAL;
	}

	/**
	 * What this shape puts at an offset from the cell location: dx and dz from -1 to 1, dy from
	 * 1 (floor) to 4 (roof).
	 */
	private int getPart(int dx, int dy, int dz) {
		boolean edgeX = dx != 0;
		boolean edgeZ = dz != 0;
		boolean cap = dy == 1 || dy == 4;
		boolean side = edgeX != edgeZ;
		boolean corner = edgeX && edgeZ;
		boolean center = !edgeX && !edgeZ;
		if (!cap && center)
			return INSIDE;
		switch (this) {
		case NORMAL:
			return (cap && center) || (!cap && side) ? FIRST : NONE;
		case FULL_NORMAL:
			return FIRST;
		case FULL_UPDOWN:
			return cap ? SECOND : FIRST;
		case FULL_UPDOWN_FULL:
			return cap || corner ? SECOND : FIRST;
		case H_EGG:
			if (cap)
				return corner ? NONE : SECOND;
			return corner ? FIRST : SECOND;
		case NORMAL_UPDOWN:
			if (cap)
				return center ? SECOND : NONE;
			return side ? FIRST : NONE;
		case FULL_FRAME:
			int edges = (edgeX ? 1 : 0) + (edgeZ ? 1 : 0) + (cap ? 1 : 0);
			return edges >= 2 ? SECOND : FIRST;
		case FULL_CORNERS:
			return corner ? SECOND : FIRST;
		default:
			return NONE;
		}
	}

	/**
	 * Builds this shape at the cell. A null second material means the first one (with its data)
	 * is used for both. Blocks are set without physics, so nothing falls or breaks meanwhile.
	 */
	@SuppressWarnings("deprecation")
	public void generateCell(Material mat1, Material mat2, byte data1, byte data2, SwCell cell) {
		SwLocation loc = cell.getCellLoc();
		World world = loc.getWorld();
		if (world == null || mat1 == null)
			return;
		if (mat2 == null) {
			mat2 = mat1;
			data2 = data1;
		}
		for (int dx = -1; dx <= 1; dx++) {
			for (int dy = 1; dy <= 4; dy++) {
				for (int dz = -1; dz <= 1; dz++) {
					Block block = world.getBlockAt(loc.getBlockX() + dx, loc.getBlockY() + dy, loc.getBlockZ() + dz);
					switch (getPart(dx, dy, dz)) {
					case FIRST:
						block.setTypeIdAndData(mat1.getId(), data1, false);
						break;
					case SECOND:
						block.setTypeIdAndData(mat2.getId(), data2, false);
						break;
					case INSIDE:
						block.setTypeIdAndData(Material.AIR.getId(), (byte) 0, false);
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * A map item previewing the shape, named after it. The map shows the four layers from above:
	 * floor top left, the two layers around the player on the right of it and below it, roof
	 * bottom right. Blue is the first material, dark grey the second, white the player's space.
	 * One map is made per shape and reused.
	 */
	@SuppressWarnings("deprecation")
	public ItemStack getMap() {
		if (map == null) {
			List<World> worlds = Bukkit.getWorlds();
			if (worlds.isEmpty())
				return ItemBuilder.name(new ItemStack(Material.PAPER), ChatColor.GREEN + name());
			map = Bukkit.createMap(worlds.get(0));
			for (MapRenderer renderer : new ArrayList<>(map.getRenderers()))
				map.removeRenderer(renderer);
			map.addRenderer(new PreviewRenderer(this));
		}
		return ItemBuilder.name(new ItemStack(Material.MAP, 1, map.getId()), ChatColor.GREEN + name());
	}

	/**
	 * Draws the preview once; the canvas is shared by every viewer and keeps the pixels.
	 */
	private static class PreviewRenderer extends MapRenderer {

		private final EnumCellStructureType type;
		private boolean drawn;

		PreviewRenderer(EnumCellStructureType type) {
			super(false);
			this.type = type;
		}

		@Override
		@SuppressWarnings("deprecation")
		public void render(MapView view, MapCanvas canvas, Player player) {
			if (drawn)
				return;
			drawn = true;
			for (int x = 0; x < 128; x++) {
				for (int y = 0; y < 128; y++)
					canvas.setPixel(x, y, MapPalette.LIGHT_GRAY);
			}
			for (int layer = 0; layer < 4; layer++) {
				int left = (layer % 2) * 64 + 5;
				int top = (layer / 2) * 64 + 5;
				for (int dx = -1; dx <= 1; dx++) {
					for (int dz = -1; dz <= 1; dz++) {
						byte color;
						switch (type.getPart(dx, layer + 1, dz)) {
						case FIRST:
							color = MapPalette.BLUE;
							break;
						case SECOND:
							color = MapPalette.DARK_GRAY;
							break;
						case INSIDE:
							color = MapPalette.WHITE;
							break;
						default:
							continue;
						}
						int cx = left + (dx + 1) * 18;
						int cy = top + (dz + 1) * 18;
						// 17 pixels per block leave a one-pixel line between blocks.
						for (int x = 0; x < 17; x++) {
							for (int y = 0; y < 17; y++)
								canvas.setPixel(cx + x, cy + y, color);
						}
					}
				}
			}
		}
	}
}
