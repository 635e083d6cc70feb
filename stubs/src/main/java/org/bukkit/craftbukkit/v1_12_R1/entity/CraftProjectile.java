package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Projectile;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

/**
 * Stand-in for the Minecraft server (CraftBukkit): a flying projectile. Each tick it flies along its velocity (gravity
 * and drag); the first living entity on its path is hit (onHit), else the first solid block (onHitBlock). Its shooter
 * is not hit during its first 5 ticks.
 */
public abstract class CraftProjectile extends CraftEntity implements Projectile, CraftTicking {
	private ProjectileSource shooter;
	private final double gravity;
	private final double drag;
	private int ticksLived;

	protected CraftProjectile(CraftServer server, CraftWorld world, Location location, EntityType type, double gravity,
			double drag) {
		super(server, world, location, type);
		this.gravity = gravity;
		this.drag = drag;
	}

	@Override
	public ProjectileSource getShooter() {
		return shooter;
	}

	@Override
	public void setShooter(ProjectileSource source) {
		shooter = source;
	}

	@Override
	public void tick() {
		ticksLived++;
		CraftWorld world = getWorld();
		Location from = getLocation();
		Vector v = getVelocity();
		double length = v.length();
		int steps = Math.max(1, (int) Math.ceil(length / 0.25));
		Vector step = v.clone().multiply(1.0 / steps);
		Location pos = from.clone();
		for (int i = 0; i < steps; i++) {
			pos.add(step);
			LivingEntity target = targetAt(world, pos);
			if (target != null) {
				setLocation(pos);
				onHit(target);
				return;
			}
			int by = pos.getBlockY();
			if (by >= 0 && by < CraftWorld.MAX_HEIGHT
					&& !CraftWorld.isPassable(world.getTypeAt(pos.getBlockX(), by, pos.getBlockZ()))) {
				setLocation(pos.subtract(step));
				onHitBlock(world.getBlockAt(pos.clone().add(step)));
				return;
			}
		}
		setLocation(pos);
		v.multiply(drag);
		v.setY(v.getY() - gravity);
		setVelocity(v);
		if (pos.getY() < Motion.VOID_Y) {
			remove();
		}
	}

	private LivingEntity targetAt(CraftWorld world, Location pos) {
		for (Entity e : world.getEntities()) {
			if (!(e instanceof LivingEntity) || e.isDead() || (e == shooter && ticksLived < 5)) {
				continue;
			}
			Location l = e.getLocation();
			if (Math.abs(l.getX() - pos.getX()) <= 0.6 && Math.abs(l.getZ() - pos.getZ()) <= 0.6
					&& pos.getY() >= l.getY() - 0.3 && pos.getY() <= l.getY() + 2.1) {
				return (LivingEntity) e;
			}
		}
		return null;
	}

	/** The projectile reached a living entity. */
	protected abstract void onHit(LivingEntity target);

	/** The projectile reached a solid block (it stands just before it). */
	protected abstract void onHitBlock(org.bukkit.block.Block block);
}
