package org.bukkit.craftbukkit.v1_12_R1;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.entity.Entity;

/** Stand-in for the Minecraft server (CraftBukkit): a 16x16 column of a world, holding its blocks by 16-high sections. */
public class CraftChunk implements Chunk {
	public static final int SECTIONS = CraftWorld.MAX_HEIGHT / 16;

	private final CraftWorld world;
	private final int x;
	private final int z;
	/** Per section, 4096 values (type id << 4 | data), or null when the section is all air. */
	private final short[][] sections = new short[SECTIONS][];

	public CraftChunk(CraftWorld world, int x, int z) {
		this.world = world;
		this.x = x;
		this.z = z;
	}

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getZ() {
		return z;
	}

	@Override
	public Entity[] getEntities() {
		List<Entity> in = new ArrayList<Entity>();
		for (Entity e : world.getEntities()) {
			Location l = e.getLocation();
			if (l.getBlockX() >> 4 == x && l.getBlockZ() >> 4 == z) {
				in.add(e);
			}
		}
		return in.toArray(new Entity[0]);
	}

	private static int index(int bx, int by, int bz) {
		return ((by & 15) << 8) | ((bz & 15) << 4) | (bx & 15);
	}

	/** The raw value (type id << 4 | data) at block coordinates (x and z taken modulo 16); 0 outside 0..255. */
	public int getRaw(int bx, int by, int bz) {
		if (by < 0 || by >= CraftWorld.MAX_HEIGHT) {
			return 0;
		}
		short[] s = sections[by >> 4];
		return s == null ? 0 : s[index(bx, by, bz)] & 0xFFFF;
	}

	/** Sets the raw value; false outside 0..255. */
	public boolean setRaw(int bx, int by, int bz, int raw) {
		if (by < 0 || by >= CraftWorld.MAX_HEIGHT) {
			return false;
		}
		short[] s = sections[by >> 4];
		if (s == null) {
			if (raw == 0) {
				return true;
			}
			s = sections[by >> 4] = new short[4096];
		}
		s[index(bx, by, bz)] = (short) raw;
		return true;
	}

	/** The section array (for saving), or null when all air. */
	public short[] getSection(int i) {
		return sections[i];
	}

	/** Replaces a section (for loading). */
	public void setSection(int i, short[] values) {
		sections[i] = values;
	}

	@Override
	public String toString() {
		return "CraftChunk{world=" + world.getName() + ",x=" + x + ",z=" + z + "}";
	}
}
