package org.bukkit.entity;

/** Stand-in for the Minecraft server's API (Bukkit): an endermite. */
public interface Endermite extends LivingEntity {
}
