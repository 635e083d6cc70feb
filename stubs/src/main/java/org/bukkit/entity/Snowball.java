package org.bukkit.entity;

/** Stand-in for the Minecraft server's API (Bukkit): a thrown snowball. */
public interface Snowball extends Projectile {
}
