package org.bukkit.entity;

/** Stand-in for the Minecraft server's API (Bukkit): an enderman. */
public interface Enderman extends LivingEntity {
}
