package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.util.Vector;

/** Stand-in for the Minecraft server: the simple physics the stand-in gives entities (velocity, gravity, drag, blocks stop them). */
final class Motion {
	/** Below this y an entity has fallen out of the world. */
	static final double VOID_Y = -64;

	private Motion() {
	}

	private static boolean solid(CraftWorld world, double x, double y, double z) {
		int by = (int) Math.floor(y);
		if (by < 0 || by >= CraftWorld.MAX_HEIGHT) {
			return false;
		}
		return !CraftWorld.isPassable(world.getTypeAt((int) Math.floor(x), by, (int) Math.floor(z)));
	}

	/**
	 * Moves the entity (a point at its feet) by its velocity after gravity; a solid block stops the motion along
	 * that axis (landing sets the feet on the block's top). Then drag, and ground friction on a landed entity.
	 * @return whether the entity landed on a block this tick
	 */
	static boolean move(CraftEntity entity, double gravity, double drag) {
		CraftWorld world = entity.getWorld();
		Location pos = entity.getLocation();
		Vector v = entity.getVelocity();
		boolean resting = entity.isOnGround();
		if (resting && v.getY() <= 0 && v.getX() == 0 && v.getZ() == 0) {
			return false;
		}
		v.setY(v.getY() - gravity);
		double length = v.length();
		int steps = Math.max(1, (int) Math.ceil(length / 0.25));
		double sx = v.getX() / steps;
		double sy = v.getY() / steps;
		double sz = v.getZ() / steps;
		boolean landed = false;
		for (int i = 0; i < steps; i++) {
			double nx = pos.getX() + sx;
			double ny = pos.getY() + sy;
			double nz = pos.getZ() + sz;
			if (sy != 0 && solid(world, pos.getX(), ny, pos.getZ())) {
				if (sy < 0) {
					ny = Math.floor(ny) + 1;
					landed = true;
				} else {
					ny = pos.getY();
				}
				sy = 0;
				v.setY(0);
			}
			if (sx != 0 && solid(world, nx, ny, pos.getZ())) {
				nx = pos.getX();
				sx = 0;
				v.setX(0);
			}
			if (sz != 0 && solid(world, nx, ny, nz)) {
				nz = pos.getZ();
				sz = 0;
				v.setZ(0);
			}
			pos.setX(nx);
			pos.setY(ny);
			pos.setZ(nz);
			if (landed) {
				break;
			}
		}
		v.multiply(drag);
		if (landed || entity.isOnGround()) {
			v.setX(v.getX() * 0.5);
			v.setZ(v.getZ() * 0.5);
			if (Math.abs(v.getX()) < 0.003) {
				v.setX(0);
			}
			if (Math.abs(v.getZ()) < 0.003) {
				v.setZ(0);
			}
		}
		entity.setLocation(pos);
		entity.setVelocity(v);
		return landed;
	}
}
