/*
 * Keeps keys in insertion order, so c() and toString list them as they were set, while the game's
 * compound keeps them in a hash map whose order is unspecified.
 */
package net.minecraft.server.v1_12_R1;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Stand-in for the Minecraft server's internals (NMS): a compound NBT value (named values). Getters of a missing or
 * other-typed key give "", 0 or a new empty compound, as in the game; toString gives {key:value,...}.
 */
public class NBTTagCompound extends NBTBase {

	private static final Pattern PLAIN_KEY = Pattern.compile("[A-Za-z0-9._+-]+");

	private final Map<String, NBTBase> map = new LinkedHashMap<String, NBTBase>();

	public Set<String> c() {
		return map.keySet();
	}

	public int d() {
		return map.size();
	}

	public void set(String key, NBTBase value) {
		if (value == null) throw new IllegalArgumentException("Invalid null NBT value with key " + key);
		map.put(key, value);
	}

	public NBTBase get(String key) {
		return map.get(key);
	}

	public void remove(String key) {
		map.remove(key);
	}

	public void setString(String key, String value) {
		set(key, new NBTTagString(value));
	}

	public String getString(String key) {
		NBTBase value = map.get(key);
		return value instanceof NBTTagString ? ((NBTTagString) value).c_() : "";
	}

	public void setShort(String key, short value) {
		set(key, new NBTTagShort(value));
	}

	public void setByte(String key, byte value) {
		set(key, new NBTTagByte(value));
	}

	public NBTTagCompound getCompound(String key) {
		NBTBase value = map.get(key);
		return value instanceof NBTTagCompound ? (NBTTagCompound) value : new NBTTagCompound();
	}

	@Override
	public byte getTypeId() {
		return 10;
	}

	@Override
	public NBTTagCompound clone() {
		NBTTagCompound copy = new NBTTagCompound();
		for (Map.Entry<String, NBTBase> e : map.entrySet()) copy.map.put(e.getKey(), e.getValue().clone());
		return copy;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof NBTTagCompound && ((NBTTagCompound) o).map.equals(map);
	}

	@Override
	public int hashCode() {
		return map.hashCode();
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder("{");
		for (Map.Entry<String, NBTBase> e : map.entrySet()) {
			if (s.length() > 1) s.append(',');
			String key = e.getKey();
			s.append(PLAIN_KEY.matcher(key).matches() ? key : new NBTTagString(key).toString()).append(':').append(e.getValue());
		}
		return s.append('}').toString();
	}
}
