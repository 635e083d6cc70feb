package org.bukkit.projectiles;

/** Stand-in for the Minecraft server's API (Bukkit): what can shoot a projectile (a living entity, a dispenser). */
public interface ProjectileSource {
}
