package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

/** Stand-in for the Minecraft server's API (Bukkit): anything that lives in a world (mobs, players, items, TNT, arrows). */
public interface Entity {

	UUID getUniqueId();

	EntityType getType();

	Location getLocation();

	World getWorld();

	boolean teleport(Location location);

	Vector getVelocity();

	void setVelocity(Vector velocity);

	boolean isOnGround();

	boolean isDead();

	void remove();

	/** Entities whose bounding boxes are within the given distances of this one's, along each axis. */
	List<Entity> getNearbyEntities(double x, double y, double z);

	String getCustomName();

	void setCustomName(String name);
}
