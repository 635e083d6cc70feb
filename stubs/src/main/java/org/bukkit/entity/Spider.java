package org.bukkit.entity;

/** Stand-in for the Minecraft server's API (Bukkit): a spider. */
public interface Spider extends LivingEntity {
}
