package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

/** Stand-in for the Minecraft server's API (Bukkit): material data of a standing or wall sign. */
public class Sign extends MaterialData implements Attachable {
	public Sign(Material type, byte data) {
		super(type, data);
	}

	public boolean isWallSign() {
		return getItemType() == Material.WALL_SIGN;
	}

	/** Wall sign data 2-5: the sign faces north, south, west, east and hangs on the block behind it; a standing sign rests on the block below. */
	@Override
	public BlockFace getAttachedFace() {
		if (!isWallSign()) {
			return BlockFace.DOWN;
		}
		switch (getData()) {
		case 0x2:
			return BlockFace.SOUTH;
		case 0x3:
			return BlockFace.NORTH;
		case 0x4:
			return BlockFace.EAST;
		case 0x5:
			return BlockFace.WEST;
		default:
			return null;
		}
	}
}
