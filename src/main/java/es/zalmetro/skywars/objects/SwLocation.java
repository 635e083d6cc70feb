/*
 * Stores a world name, coordinates, yaw and pitch, and keeps a cached Bukkit Location built once
 * the named world resolves. Every constructed instance is added to the static locations registry
 * under its world name, clones and block locations included. Setters and add keep the cached
 * Location in step with the fields, and getLocation hands out copies of it. toString and the
 * String constructor share one semicolon form, so a location can be stored as text and read back.
 */
package es.zalmetro.skywars.objects;

import es.zalmetro.skywars.listeners.WorldListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.util.NumberConversions;

public class SwLocation implements Cloneable {

    /**
     * Maps each world name to every SwLocation created for that world. Each constructor adds its
     * instance, and only setWorldName moves an entry between lists.
     */
    public static Map<String, List<SwLocation>> locations = new HashMap<>();

    private String worldName;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;

    /**
     * Stays null until the world resolves; once built, every coordinate change is mirrored into
     * it.
     */
    private Location bukkitLocation;
    private World bukkitWorld;

    public SwLocation(String worldName, double x, double y, double z, float yaw, float pitch) {
        this.worldName = worldName;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
        // The world is looked up by name through WorldListener and may be null if it isn't loaded
        // yet; putInMap then leaves the cached Location unset.
        bukkitWorld = WorldListener.getWorld(worldName);
        putInMap();
    }

    public SwLocation(World world, double x, double y, double z, float yaw, float pitch) {
        // Only the name is taken from the given world; the world object itself is resolved again
        // by that name.
        this.worldName = world.getName();
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
        bukkitWorld = WorldListener.getWorld(worldName);
        putInMap();
    }

    public SwLocation(Location location) {
        this.worldName = location.getWorld().getName();
        this.x = location.getX();
        this.y = location.getY();
        this.z = location.getZ();
        this.yaw = location.getYaw();
        this.pitch = location.getPitch();
        this.bukkitWorld = location.getWorld();
        putInMap();
    }

    public SwLocation(SwLocation location) {
        this.worldName = location.getWorldName();
        this.x = location.getX();
        this.y = location.getY();
        this.z = location.getZ();
        this.yaw = location.getYaw();
        this.pitch = location.getPitch();
        // Copies the already resolved world, so the copy builds its own cached Location without a
        // new lookup.
        this.bukkitWorld = location.getWorld();
        putInMap();
    }

    public SwLocation(String serialized) {
        // Expects six fields in toString order: "world;1.5;64.0;-3.0;90.0;0.0" gives x 1.5, y 64,
        // z -3, yaw 90 and pitch 0. Fewer fields or non-numeric parts make the indexing or parsing
        // throw.
        String[] split = serialized.split(";");
        this.worldName = split[0];
        this.x = Double.parseDouble(split[1]);
        this.y = Double.parseDouble(split[2]);
        this.z = Double.parseDouble(split[3]);
        this.yaw = Float.parseFloat(split[4]);
        this.pitch = Float.parseFloat(split[5]);
        bukkitWorld = WorldListener.getWorld(worldName);
        putInMap();
    }

    private void putInMap() {
        // Registration always happens, even when no world was found; the Location is built only
        // when the world is known.
        if (locations.containsKey(worldName)) {
            locations.get(worldName).add(this);
        } else {
            List<SwLocation> list = new ArrayList<>();
            list.add(this);
            locations.put(worldName, list);
        }
        if (bukkitWorld != null) bukkitLocation = new Location(bukkitWorld, x, y, z, yaw, pitch);
    }

    @Override
    public String toString() {
        return worldName + ';' + x + ';' + y + ';' + z + ';' + yaw + ';' + pitch;
    }

    public Location getLocation() {
        // Builds the cached Location late if the world resolved after construction. If it is still
        // missing, the world name goes to stderr and the method returns the same coordinates in
        // the first loaded world; that location is not cached.
        if (bukkitWorld != null && bukkitLocation == null)
            bukkitLocation = new Location(bukkitWorld, x, y, z, yaw, pitch);

        if (bukkitLocation == null) {
            System.err.println("--------------------");
            System.err.println("ERROR: world " + worldName + " doesn't exist!");
            System.err.println("--------------------");
            return new Location(Bukkit.getWorlds().get(0), x, y, z, yaw, pitch);
        }

        // A clone is returned so callers cannot move the cached location.
        return bukkitLocation.clone();
    }

    public Block getBlock() {
        return getLocation().getBlock();
    }

    public String getWorldName() {
        return worldName;
    }

    public SwLocation setWorldName(String worldName) {
        // The entry must leave the old list before the name changes, or it stays filed under the
        // old world. It is taken out by identity: an equal copy in that list stays.
        locations.get(this.worldName).removeIf(location -> location == this);
        this.worldName = worldName;
        this.bukkitWorld = WorldListener.getWorld(worldName);
        putInMap();
        return this;
    }

    public void updateWorld() {
        // Re-resolves the world by name, for instance after it has loaded, then either moves the
        // cached location to it or creates one. If the lookup gives null, the cached Location gets
        // a null world.
        bukkitWorld = WorldListener.getWorld(worldName);
        if (bukkitLocation != null) {
            bukkitLocation.setWorld(bukkitWorld);
        } else {
            bukkitLocation = new Location(bukkitWorld, x, y, z, yaw, pitch);
        }
    }

    public double getX() {
        return x;
    }

    public SwLocation setX(double x) {
        this.x = x;
        // The cached Location, if built, is updated as well so getLocation stays in step; the
        // other setters and add do the same.
        if (bukkitLocation != null)
            bukkitLocation.setX(x);
        return this;
    }

    public double getY() {
        return y;
    }

    public SwLocation setY(double y) {
        this.y = y;
        if (bukkitLocation != null)
            bukkitLocation.setY(y);
        return this;
    }

    public double getZ() {
        return z;
    }

    public SwLocation setZ(double z) {
        this.z = z;
        if (bukkitLocation != null)
            bukkitLocation.setZ(z);
        return this;
    }

    public float getYaw() {
        return yaw;
    }

    public SwLocation setYaw(float yaw) {
        this.yaw = yaw;
        if (bukkitLocation != null)
            bukkitLocation.setYaw(yaw);
        return this;
    }

    public float getPitch() {
        return pitch;
    }

    public SwLocation setPitch(float pitch) {
        this.pitch = pitch;
        if (bukkitLocation != null)
            bukkitLocation.setPitch(pitch);
        return this;
    }

    public int getBlockX() {
        // Floors rather than truncates, so an x of -0.5 gives block -1, not 0.
        return NumberConversions.floor(x);
    }

    public int getBlockY() {
        return NumberConversions.floor(y);
    }

    public int getBlockZ() {
        return NumberConversions.floor(z);
    }

    public double distance(SwLocation o) {
        // With no cached Location on either side, or across worlds, the result is
        // Integer.MAX_VALUE as a far-away value instead of an exception.
        if (bukkitLocation == null || o.bukkitLocation == null)
            return Integer.MAX_VALUE;
        if (!getWorldName().equals(o.getWorldName()))
            return Integer.MAX_VALUE;
        return this.bukkitLocation.distance(o.bukkitLocation);
    }

    public double distance(Location o) {
        if (bukkitLocation == null)
            return Integer.MAX_VALUE;
        if (!getWorldName().equals(o.getWorld().getName()))
            return Integer.MAX_VALUE;
        return this.getLocation().distance(o);
    }

    public SwLocation add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        if (bukkitLocation != null)
            bukkitLocation.add(x ,y ,z);
        return this;
    }

    @Override
    public SwLocation clone() {
        // Goes through the copy constructor, so the clone is also registered in locations.
        return new SwLocation(this);
    }

    public SwLocation getBlockLocation() {
        // Uses floored coordinates with yaw and pitch reset to 0; the result is a new, registered
        // instance.
        return new SwLocation(worldName, getBlockX(), getBlockY(), getBlockZ(), 0, 0);
    }

    public World getWorld() {
        return bukkitWorld;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SwLocation that = (SwLocation) o;

        // All five numbers and the world name must match, and Double.compare tells 0.0 apart from
        // -0.0.
        if (Double.compare(that.x, x) != 0) return false;
        if (Double.compare(that.y, y) != 0) return false;
        if (Double.compare(that.z, z) != 0) return false;
        if (Float.compare(that.yaw, yaw) != 0) return false;
        if (Float.compare(that.pitch, pitch) != 0) return false;
        return !(worldName != null ? !worldName.equals(that.worldName) : that.worldName != null);
    }

    public boolean equalsBlock(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SwLocation that = (SwLocation) o;

        // Compares only the floored coordinates, not the world name.
        if (getBlockX() != that.getBlockX()) return false;
        if (getBlockY() != that.getBlockY()) return false;
        return getBlockZ() == that.getBlockZ();
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = worldName != null ? worldName.hashCode() : 0;
        temp = Double.doubleToLongBits(x);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(y);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(z);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        // A zero yaw or pitch contributes 0 whatever its sign, since -0.0f compares equal to +0.0f
        // here.
        result = 31 * result + (yaw != +0.0f ? Float.floatToIntBits(yaw) : 0);
        result = 31 * result + (pitch != +0.0f ? Float.floatToIntBits(pitch) : 0);
        return result;
    }
}
