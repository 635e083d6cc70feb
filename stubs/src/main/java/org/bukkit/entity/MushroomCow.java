package org.bukkit.entity;

/** Stand-in for the Minecraft server's API (Bukkit): a mooshroom. */
public interface MushroomCow extends Cow {
}
