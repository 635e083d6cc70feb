package com.boydti.fawe.bukkit.wrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * Stand-in for FAWE's AsyncWorld: a world whose block changes (type and data) are queued, seen by
 * later reads through it, and written to the real world in one go by commit(), from any thread.
 */
public class AsyncWorld {

	private final World world;
	/** position key -> {x, y, z, type id, data}, in order of change */
	private final Map<Long, int[]> changes = new LinkedHashMap<>();

	private AsyncWorld(World world) {
		this.world = world;
	}

	public static AsyncWorld wrap(World world) {
		return new AsyncWorld(world);
	}

	public AsyncBlock getBlockAt(Location location) {
		return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
	}

	/** A block that reads queued changes first and queues its own; other calls go to the real block. */
	public AsyncBlock getBlockAt(final int x, final int y, final int z) {
		return (AsyncBlock) Proxy.newProxyInstance(AsyncBlock.class.getClassLoader(), new Class<?>[] { AsyncBlock.class }, (proxy, method, args) -> {
			int[] change = pending(x, y, z);
			switch (method.getName()) {
			case "getTypeId":
				return change != null ? change[3] : world.getBlockAt(x, y, z).getTypeId();
			case "getType":
				return change != null ? Material.getMaterial(change[3]) : world.getBlockAt(x, y, z).getType();
			case "getData":
				if (method.getParameterCount() == 0) return change != null ? (byte) change[4] : world.getBlockAt(x, y, z).getData();
				break;
			case "setType":
				queue(x, y, z, ((Material) args[0]).getId(), 0);
				return null;
			case "setTypeId":
				queue(x, y, z, (Integer) args[0], 0);
				return true;
			case "setData":
				queue(x, y, z, change != null ? change[3] : world.getBlockAt(x, y, z).getTypeId(), (Byte) args[0]);
				return null;
			case "setTypeIdAndData":
				queue(x, y, z, (Integer) args[0], (Byte) args[1]);
				return true;
			default:
				break;
			}
			return invoke(method, world.getBlockAt(x, y, z), args);
		});
	}

	private static Object invoke(Method method, Block block, Object[] args) throws Throwable {
		try {
			return method.invoke(block, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	private static long key(int x, int y, int z) {
		return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF);
	}

	private synchronized int[] pending(int x, int y, int z) {
		return changes.get(key(x, y, z));
	}

	private synchronized void queue(int x, int y, int z, int id, int data) {
		long key = key(x, y, z);
		changes.remove(key);
		changes.put(key, new int[] { x, y, z, id, data & 0xF });
	}

	/** Writes every queued change to the real world (without physics) and empties the queue. */
	public void commit() {
		int[][] todo;
		synchronized (this) {
			todo = changes.values().toArray(new int[0][]);
			changes.clear();
		}
		for (int[] c : todo) world.getBlockAt(c[0], c[1], c[2]).setTypeIdAndData(c[3], (byte) c[4], false);
	}
}
