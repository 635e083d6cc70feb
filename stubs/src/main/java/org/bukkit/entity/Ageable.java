package org.bukkit.entity;

/** Stand-in for the Minecraft server's API (Bukkit): a mob that can be a baby or an adult and may breed. */
public interface Ageable extends LivingEntity {

	void setBreed(boolean breed);
}
