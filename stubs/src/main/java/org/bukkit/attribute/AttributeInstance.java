package org.bukkit.attribute;

/** Stand-in for the Minecraft server's API (Bukkit, 1.9+): one attribute of one entity. */
public interface AttributeInstance {

	double getBaseValue();

	void setBaseValue(double value);
}
