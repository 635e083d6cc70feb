package org.bukkit.attribute;

/** Stand-in for the Minecraft server's API (Bukkit, 1.9+): something that has attributes (living entities). */
public interface Attributable {

	/** The attribute, or null if this entity does not have it. */
	AttributeInstance getAttribute(Attribute attribute);
}
