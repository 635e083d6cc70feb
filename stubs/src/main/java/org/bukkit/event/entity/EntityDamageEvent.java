package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/**
 * Stand-in for the Minecraft server's API (Bukkit): an entity about to take damage. setDamage changes the raw
 * damage, getFinalDamage is what remains after the reductions the server worked out (armour and the like).
 */
public class EntityDamageEvent extends EntityEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	private final DamageCause cause;
	private double damage;
	private double reduction;
	private boolean cancel;

	@Override
	public boolean isCancelled() {
		return cancel;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}

	/** reduction: how much of damage armour, blocking and the like take away. */
	public EntityDamageEvent(Entity damagee, DamageCause cause, double damage, double reduction) {
		super(damagee);
		this.cause = cause;
		this.damage = damage;
		this.reduction = reduction;
	}

	public DamageCause getCause() {
		return cause;
	}

	/** Sets the raw damage; the reductions are scaled in proportion, as armour takes a share of the damage. */
	public void setDamage(double damage) {
		if (this.damage > 0) reduction = reduction * damage / this.damage;
		else reduction = 0;
		this.damage = damage;
	}

	public double getFinalDamage() {
		return Math.max(0, damage - reduction);
	}

	/** What hurt the entity. */
	public enum DamageCause {
		CONTACT, ENTITY_ATTACK, ENTITY_SWEEP_ATTACK, PROJECTILE, SUFFOCATION, FALL, FIRE, FIRE_TICK, MELTING,
		LAVA, DROWNING, BLOCK_EXPLOSION, ENTITY_EXPLOSION, VOID, LIGHTNING, SUICIDE, STARVATION, POISON, MAGIC,
		WITHER, FALLING_BLOCK, THORNS, DRAGON_BREATH, CUSTOM, FLY_INTO_WALL, HOT_FLOOR, CRAMMING
	}
}
