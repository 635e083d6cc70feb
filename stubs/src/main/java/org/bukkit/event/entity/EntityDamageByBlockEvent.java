package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/** Stand-in for the Minecraft server's API (Bukkit): damage dealt by a block (cactus, lava). Shares EntityDamageEvent's handler list. */
public class EntityDamageByBlockEvent extends EntityDamageEvent {

	public EntityDamageByBlockEvent(Entity damagee, DamageCause cause, double damage, double reduction) {
		super(damagee, cause, damage, reduction);
	}
}
