package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/** Stand-in for the Minecraft server's API (Bukkit): damage dealt by another entity (for a projectile, the projectile). Shares EntityDamageEvent's handler list. */
public class EntityDamageByEntityEvent extends EntityDamageEvent {

	private final Entity damager;

	public EntityDamageByEntityEvent(Entity damager, Entity damagee, DamageCause cause, double damage, double reduction) {
		super(damagee, cause, damage, reduction);
		this.damager = damager;
	}

	public Entity getDamager() {
		return damager;
	}
}
