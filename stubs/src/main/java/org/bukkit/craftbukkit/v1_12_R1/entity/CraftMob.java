package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;

/**
 * Stand-in for the Minecraft server (CraftBukkit): a mob. The stand-in gives mobs no behaviour of their own: they
 * only move by their velocity and fall (gravity and drag; flying mobs do not fall), and below the world they take void damage each tick.
 */
public abstract class CraftMob extends CraftLivingEntity implements CraftTicking {
	protected CraftMob(CraftServer server, CraftWorld world, Location location, EntityType type, double maxHealth) {
		super(server, world, location, type);
		setMaxHealth(maxHealth);
		setHealth(maxHealth);
	}

	/** Downward acceleration a tick (0 for flying mobs). */
	protected double gravity() {
		return 0.08;
	}

	@Override
	public void tick() {
		Motion.move(this, gravity(), gravity() == 0 ? 0.91 : 0.98);
		if (getLocation().getY() < Motion.VOID_Y) {
			damage(4, DamageCause.VOID);
		}
	}
}
