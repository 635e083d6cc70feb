package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.Blaze;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Snowball;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;

/** Stand-in for the Minecraft server (CraftBukkit): a snowball: a hit does no damage (3 to a blaze); it breaks on what it meets. */
public class CraftSnowball extends CraftProjectile implements Snowball {
	public CraftSnowball(CraftServer server, CraftWorld world, Location location) {
		super(server, world, location, EntityType.SNOWBALL, 0.03, 0.99);
	}

	@Override
	protected void onHit(LivingEntity target) {
		getWorld().damage(target, target instanceof Blaze ? 3 : 0, this, DamageCause.PROJECTILE);
		remove();
	}

	@Override
	protected void onHitBlock(Block block) {
		remove();
	}
}
