package org.bukkit.entity;

/** Stand-in for the Minecraft server's API (Bukkit): a shot arrow. */
public interface Arrow extends Projectile {
}
