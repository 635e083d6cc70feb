package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

/** Stand-in for the Minecraft server's API (Bukkit): a thrown or shot entity (arrow, snowball). */
public interface Projectile extends Entity {

	/** Who shot it, or null. */
	ProjectileSource getShooter();

	void setShooter(ProjectileSource source);
}
