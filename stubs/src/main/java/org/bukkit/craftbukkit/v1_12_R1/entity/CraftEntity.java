package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.util.Vector;

/**
 * Stand-in for the Minecraft server (CraftBukkit): an entity in a world: id, UUID, location, velocity, custom name,
 * removal. The world keeps the entity in its list (CraftWorld.addEntity at spawn); a removed entity is dead and the
 * world drops it.
 */
public class CraftEntity implements Entity {

	private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

	protected final CraftServer server;
	private final EntityType type;
	private final int id = NEXT_ID.getAndIncrement();
	private final UUID uuid;
	private Location location;
	private Vector velocity = new Vector();
	private boolean dead;
	private String customName;

	public CraftEntity(CraftServer server, CraftWorld world, Location location, EntityType type) {
		this(server, world, location, type, UUID.randomUUID());
	}

	protected CraftEntity(CraftServer server, CraftWorld world, Location location, EntityType type, UUID uuid) {
		this.server = server;
		this.type = type;
		this.uuid = uuid;
		if (location != null) {
			this.location = location.clone();
			if (world != null) this.location.setWorld(world);
		} else if (world != null) {
			this.location = world.getSpawnLocation();
		}
	}

	public int getEntityId() {
		return id;
	}

	@Override
	public UUID getUniqueId() {
		return uuid;
	}

	@Override
	public EntityType getType() {
		return type;
	}

	/** A copy of the location (null before the entity is placed in a world). */
	@Override
	public Location getLocation() {
		return location == null ? null : location.clone();
	}

	@Override
	public CraftWorld getWorld() {
		return location == null ? null : (CraftWorld) location.getWorld();
	}

	/** Moves the entity, with no event (movement of the entity itself, and the end of a teleport). */
	public void setLocation(Location location) {
		if (location == null || location.getWorld() == null) throw new IllegalArgumentException("Location and its world cannot be null");
		this.location = location.clone();
	}

	/** Moves the entity there (false when it is dead). */
	@Override
	public boolean teleport(Location location) {
		if (location == null || location.getWorld() == null) throw new IllegalArgumentException("Location and its world cannot be null");
		if (dead) return false;
		setLocation(location);
		return true;
	}

	@Override
	public Vector getVelocity() {
		return velocity.clone();
	}

	@Override
	public void setVelocity(Vector velocity) {
		if (velocity == null) throw new IllegalArgumentException("Velocity cannot be null");
		this.velocity = velocity.clone();
	}

	/** Standing on a block that is not passable, its feet at the block's top. */
	@Override
	public boolean isOnGround() {
		CraftWorld world = getWorld();
		if (world == null) return false;
		double y = location.getY();
		double frac = y - Math.floor(y);
		if (frac > 0.001 && frac < 0.999) return false;
		int below = (int) Math.round(y) - 1;
		if (below < 0 || below >= CraftWorld.MAX_HEIGHT) return false;
		Material type = world.getTypeAt(location.getBlockX(), below, location.getBlockZ());
		return !CraftWorld.isPassable(type);
	}

	@Override
	public boolean isDead() {
		return dead;
	}

	/** The entity leaves its world (the world drops dead entities from its list). */
	@Override
	public void remove() {
		dead = true;
	}

	@Override
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> list = new ArrayList<Entity>();
		CraftWorld world = getWorld();
		if (world == null) return list;
		for (Entity e : world.getNearbyEntities(location, x, y, z)) if (e != this) list.add(e);
		return list;
	}

	@Override
	public String getCustomName() {
		return customName;
	}

	/** At most 256 characters; null or "" clears it. */
	@Override
	public void setCustomName(String name) {
		if (name != null && name.length() > 256) name = name.substring(0, 256);
		customName = name == null || name.isEmpty() ? null : name;
	}

	/** Same entity id. */
	@Override
	public boolean equals(Object o) {
		return o instanceof CraftEntity && ((CraftEntity) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public String toString() {
		World world = getWorld();
		return getClass().getSimpleName() + "{id=" + id + ", " + type + (location == null ? "" : " at " + (world == null ? "?" : world.getName()) + " "
				+ location.getX() + "," + location.getY() + "," + location.getZ()) + "}";
	}
}
