package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.List;
import java.util.Random;

import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemFactory;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.util.Vector;

/**
 * Stand-in for the Minecraft server (CraftBukkit): a firework rocket. It rises and detonates when its flight time
 * (from the meta's power) is over: its explosions are shown as particles and a sound, and, when it has explosions,
 * living entities within 5 blocks are hurt (ENTITY_EXPLOSION), as in the game.
 */
public class CraftFirework extends CraftEntity implements Firework, CraftTicking {
	private static final Random RANDOM = new Random();

	private FireworkMeta meta;
	private int life;
	private int lifetime;

	public CraftFirework(CraftServer server, CraftWorld world, Location location) {
		super(server, world, location, EntityType.FIREWORK);
		meta = (FireworkMeta) CraftItemFactory.getItemMeta(Material.FIREWORK);
		setVelocity(new Vector(RANDOM.nextGaussian() * 0.001, 0.05, RANDOM.nextGaussian() * 0.001));
		computeLifetime();
	}

	private void computeLifetime() {
		lifetime = 10 * (1 + meta.getPower()) + RANDOM.nextInt(6) + RANDOM.nextInt(7);
	}

	@Override
	public FireworkMeta getFireworkMeta() {
		return meta.clone();
	}

	@Override
	public void setFireworkMeta(FireworkMeta meta) {
		this.meta = meta == null ? (FireworkMeta) CraftItemFactory.getItemMeta(Material.FIREWORK) : meta.clone();
		computeLifetime();
	}

	@Override
	public void tick() {
		Vector v = getVelocity();
		v.setX(v.getX() * 1.15);
		v.setZ(v.getZ() * 1.15);
		v.setY(v.getY() * 1.15 + 0.04);
		setVelocity(v);
		Location l = getLocation().add(v);
		if (l.getY() < CraftWorld.MAX_HEIGHT + 64) {
			setLocation(l);
		}
		if (++life > lifetime) {
			detonate();
		}
	}

	/** Removes the rocket and shows its explosions (hurting living entities near when it has any). */
	public void detonate() {
		remove();
		CraftWorld world = getWorld();
		Location l = getLocation();
		List<FireworkEffect> effects = meta.getEffects();
		if (effects.isEmpty()) {
			world.spawnParticle(Particle.FIREWORKS_SPARK, l, 1, 0, 0, 0, 0);
			return;
		}
		boolean large = false;
		for (FireworkEffect effect : effects) {
			large |= effect.getType() == FireworkEffect.Type.BALL_LARGE;
		}
		world.spawnParticle(Particle.FIREWORKS_SPARK, l, 20 * effects.size(), 0.5, 0.5, 0.5, 0.1);
		world.playSound(l, large ? Sound.ENTITY_FIREWORK_LARGE_BLAST : Sound.ENTITY_FIREWORK_BLAST, 3.0F, 1.0F);
		double power = 5.0 + effects.size() * 2;
		for (Entity e : world.getEntities()) {
			if (!(e instanceof LivingEntity) || e.isDead()) {
				continue;
			}
			double distance = e.getLocation().distance(l);
			if (distance <= 5.0) {
				world.damage((LivingEntity) e, power * Math.sqrt((5.0 - distance) / 5.0), this,
						DamageCause.ENTITY_EXPLOSION);
			}
		}
	}
}
