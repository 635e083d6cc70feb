package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

/** Stand-in for the Minecraft server's API (Bukkit): damage dealt by a block (cactus, lava; null for the void). Shares EntityDamageEvent's handler list. */
public class EntityDamageByBlockEvent extends EntityDamageEvent {

	private final Block damager;

	public EntityDamageByBlockEvent(Block damager, Entity damagee, DamageCause cause, double damage) {
		this(damager, damagee, cause, damage, 0);
	}

	public EntityDamageByBlockEvent(Block damager, Entity damagee, DamageCause cause, double damage, double reduction) {
		super(damagee, cause, damage, reduction);
		this.damager = damager;
	}
}
