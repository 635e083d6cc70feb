package org.bukkit.entity;

/** Stand-in for the Minecraft server's API (Bukkit): a ghast. */
public interface Ghast extends LivingEntity {
}
