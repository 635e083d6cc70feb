package org.bukkit.configuration;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Minecraft server's API (Bukkit): a node of a configuration tree; paths are keys joined by
 * the root's path separator ('.'), and a value missing here falls back to the root's defaults.
 */
public interface ConfigurationSection {

	Set<String> getKeys(boolean deep);

	Map<String, Object> getValues(boolean deep);

	boolean contains(String path);

	boolean contains(String path, boolean ignoreDefault);

	boolean isSet(String path);

	String getCurrentPath();

	String getName();

	Configuration getRoot();

	ConfigurationSection getParent();

	Object get(String path);

	Object get(String path, Object def);

	void set(String path, Object value);

	ConfigurationSection createSection(String path);

	ConfigurationSection createSection(String path, Map<?, ?> map);

	String getString(String path);

	String getString(String path, String def);

	boolean isString(String path);

	int getInt(String path);

	int getInt(String path, int def);

	boolean isInt(String path);

	boolean getBoolean(String path);

	boolean getBoolean(String path, boolean def);

	boolean isBoolean(String path);

	double getDouble(String path);

	double getDouble(String path, double def);

	boolean isDouble(String path);

	long getLong(String path);

	long getLong(String path, long def);

	boolean isLong(String path);

	List<?> getList(String path);

	List<?> getList(String path, List<?> def);

	boolean isList(String path);

	List<String> getStringList(String path);

	List<Integer> getIntegerList(String path);

	List<Boolean> getBooleanList(String path);

	List<Double> getDoubleList(String path);

	List<Float> getFloatList(String path);

	List<Long> getLongList(String path);

	List<Byte> getByteList(String path);

	List<Character> getCharacterList(String path);

	List<Short> getShortList(String path);

	List<Map<?, ?>> getMapList(String path);

	ConfigurationSection getConfigurationSection(String path);

	boolean isConfigurationSection(String path);

	ConfigurationSection getDefaultSection();

	void addDefault(String path, Object value);
}
