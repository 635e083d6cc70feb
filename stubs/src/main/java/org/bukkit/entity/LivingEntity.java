package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.attribute.Attributable;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;

/** Stand-in for the Minecraft server's API (Bukkit): a mob or player (health, potion effects, equipment). */
public interface LivingEntity extends Damageable, Attributable, ProjectileSource {

	/** @return whether the effect was added (one of the same type is replaced) */
	boolean addPotionEffect(PotionEffect effect);

	boolean addPotionEffects(Collection<PotionEffect> effects);

	void removePotionEffect(PotionEffectType type);

	Collection<PotionEffect> getActivePotionEffects();

	EntityEquipment getEquipment();
}
