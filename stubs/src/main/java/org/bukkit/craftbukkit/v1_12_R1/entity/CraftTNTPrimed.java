package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.TNTPrimed;

/** Stand-in for the Minecraft server (CraftBukkit): primed TNT; it falls, and explodes (EntityExplodeEvent) when its fuse runs out. */
public class CraftTNTPrimed extends CraftEntity implements TNTPrimed, CraftTicking {
	private int fuseTicks = 80;
	private float yield = 4.0F;
	public CraftTNTPrimed(CraftServer server, CraftWorld world, Location location) {
		super(server, world, location, EntityType.PRIMED_TNT);
		setVelocity(new org.bukkit.util.Vector(Math.random() * 0.04 - 0.02, 0.2, Math.random() * 0.04 - 0.02));
	}

	@Override
	public void setFuseTicks(int ticks) {
		fuseTicks = ticks;
	}

	public float getYield() {
		return yield;
	}

	@Override
	public void setYield(float yield) {
		this.yield = yield;
	}

	@Override
	public void tick() {
		Motion.move(this, 0.04, 0.98);
		if (getLocation().getY() < Motion.VOID_Y) {
			remove();
			return;
		}
		if (--fuseTicks <= 0) {
			explode();
		}
	}

	/** Removes the TNT and explodes it where it is, with its yield as power. */
	public void explode() {
		remove();
		Location l = getLocation();
		getWorld().createExplosion(l.getX(), l.getY() + 0.0625, l.getZ(), yield, false, true, this);
	}
}
