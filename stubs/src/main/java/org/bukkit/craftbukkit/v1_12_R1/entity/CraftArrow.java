package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.util.Vector;

/**
 * Stand-in for the Minecraft server (CraftBukkit): an arrow. A hit does ceil(speed x damage) (PROJECTILE, by the
 * arrow) and the arrow goes; in a block it sticks and goes after 1200 ticks.
 */
public class CraftArrow extends CraftProjectile implements Arrow {
	private double damage = 2.0;
	private boolean inGround;
	private int ticksInGround;

	public CraftArrow(CraftServer server, CraftWorld world, Location location) {
		this(server, world, location, EntityType.ARROW);
	}

	protected CraftArrow(CraftServer server, CraftWorld world, Location location, EntityType type) {
		super(server, world, location, type, 0.05, 0.99);
	}

	@Override
	public boolean isOnGround() {
		return inGround || super.isOnGround();
	}

	@Override
	public void tick() {
		if (inGround) {
			if (++ticksInGround >= 1200) {
				remove();
			}
			return;
		}
		super.tick();
	}

	@Override
	protected void onHit(LivingEntity target) {
		double speed = getVelocity().length();
		getWorld().damage(target, Math.ceil(speed * damage), this, DamageCause.PROJECTILE);
		getWorld().playSound(getLocation(), Sound.ENTITY_ARROW_HIT, 1.0F, 1.2F);
		hit(target);
		remove();
	}

	/** After a hit on a living entity, before the arrow goes (tipped arrows give their effects). */
	protected void hit(LivingEntity target) {
	}

	@Override
	protected void onHitBlock(Block block) {
		inGround = true;
		setVelocity(new Vector());
		getWorld().playSound(getLocation(), Sound.ENTITY_ARROW_HIT, 1.0F, 1.2F);
	}
}
