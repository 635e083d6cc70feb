/*
 * Path lookups, defaults, section creation and key listing behave as in Bukkit's MemorySection,
 * but this stub has only part of that API. It lacks isSet, getLong and the typed is-checks such as
 * isString and isInt. It also lacks the typed list getters (getIntegerList, getMapList and the
 * like) and getters for item stacks, vectors, colours and offline players, so code calling those
 * compiles against Bukkit but not against this stub.
 */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Minecraft server's API (Bukkit): a configuration section held in memory. Keys keep their
 * insertion order; nested maps are child sections; setting a path to null removes it.
 */
public class MemorySection implements ConfigurationSection {

	protected final Map<String, Object> map = new LinkedHashMap<String, Object>();
	private final Configuration root;
	private final ConfigurationSection parent;
	private final String path;
	private final String fullPath;

	/** For the root section: this must be the Configuration itself. */
	protected MemorySection() {
		if (!(this instanceof Configuration)) throw new IllegalStateException("Cannot construct a root MemorySection when not a Configuration");
		this.path = "";
		this.fullPath = "";
		this.parent = null;
		this.root = (Configuration) this;
	}

	protected MemorySection(ConfigurationSection parent, String path) {
		if (parent == null) throw new IllegalArgumentException("Parent cannot be null");
		if (path == null) throw new IllegalArgumentException("Path cannot be null");
		this.path = path;
		this.parent = parent;
		this.root = parent.getRoot();
		if (root == null) throw new IllegalArgumentException("Path cannot be orphaned");
		this.fullPath = createPath(parent, path);
	}

	@Override
	public Set<String> getKeys(boolean deep) {
		Set<String> result = new LinkedHashSet<String>();
		Configuration root = getRoot();
		if (root != null && root.options().copyDefaults()) {
			ConfigurationSection defaults = getDefaultSection();
			if (defaults != null) result.addAll(defaults.getKeys(deep));
		}
		mapChildrenKeys(result, this, deep);
		return result;
	}

	@Override
	public Map<String, Object> getValues(boolean deep) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		Configuration root = getRoot();
		if (root != null && root.options().copyDefaults()) {
			ConfigurationSection defaults = getDefaultSection();
			if (defaults != null) result.putAll(defaults.getValues(deep));
		}
		mapChildrenValues(result, this, deep);
		return result;
	}

	@Override
	public boolean contains(String path) {
		return contains(path, false);
	}

	@Override
	public boolean contains(String path, boolean ignoreDefault) {
		return (ignoreDefault ? get(path, null) : get(path)) != null;
	}

	@Override
	public String getCurrentPath() {
		return fullPath;
	}

	@Override
	public String getName() {
		return path;
	}

	@Override
	public Configuration getRoot() {
		return root;
	}

	@Override
	public ConfigurationSection getParent() {
		return parent;
	}

	@Override
	public void addDefault(String path, Object value) {
		if (path == null) throw new IllegalArgumentException("Path cannot be null");
		Configuration root = getRoot();
		if (root == null) throw new IllegalStateException("Cannot add default without root");
		if (root == this) throw new UnsupportedOperationException("Unsupported addDefault(String, Object) implementation");
		root.addDefault(createPath(this, path), value);
	}

	@Override
	public ConfigurationSection getDefaultSection() {
		Configuration root = getRoot();
		Configuration defaults = root == null ? null : root.getDefaults();
		if (defaults != null && defaults.isConfigurationSection(getCurrentPath())) return defaults.getConfigurationSection(getCurrentPath());
		return null;
	}

	@Override
	public Object get(String path) {
		return get(path, getDefault(path));
	}

	@Override
	public Object get(String path, Object def) {
		if (path == null) throw new IllegalArgumentException("Path cannot be null");
		if (path.length() == 0) return this;
		Configuration root = getRoot();
		if (root == null) throw new IllegalStateException("Cannot access section without a root");
		char sep = root.options().pathSeparator();
		ConfigurationSection section = this;
		int start = 0;
		int end;
		while ((end = path.indexOf(sep, start)) != -1) {
			section = section.getConfigurationSection(path.substring(start, end));
			if (section == null) return def;
			start = end + 1;
		}
		String key = path.substring(start);
		if (section == this) {
			Object result = map.get(key);
			return result == null ? def : result;
		}
		return section.get(key, def);
	}

	@Override
	public void set(String path, Object value) {
		if (path == null || path.length() == 0) throw new IllegalArgumentException("Cannot set to an empty path");
		Configuration root = getRoot();
		if (root == null) throw new IllegalStateException("Cannot use section without a root");
		char sep = root.options().pathSeparator();
		ConfigurationSection section = this;
		int start = 0;
		int end;
		while ((end = path.indexOf(sep, start)) != -1) {
			String node = path.substring(start, end);
			ConfigurationSection sub = section.getConfigurationSection(node);
			if (sub == null) {
				if (value == null) return;
				section = section.createSection(node);
			} else {
				section = sub;
			}
			start = end + 1;
		}
		String key = path.substring(start);
		if (section == this) {
			if (value == null) map.remove(key);
			else map.put(key, value);
		} else {
			section.set(key, value);
		}
	}

	@Override
	public ConfigurationSection createSection(String path) {
		if (path == null || path.length() == 0) throw new IllegalArgumentException("Cannot create section at empty path");
		Configuration root = getRoot();
		if (root == null) throw new IllegalStateException("Cannot create section without a root");
		char sep = root.options().pathSeparator();
		ConfigurationSection section = this;
		int start = 0;
		int end;
		while ((end = path.indexOf(sep, start)) != -1) {
			String node = path.substring(start, end);
			ConfigurationSection sub = section.getConfigurationSection(node);
			section = sub == null ? section.createSection(node) : sub;
			start = end + 1;
		}
		String key = path.substring(start);
		if (section == this) {
			ConfigurationSection result = new MemorySection(this, key);
			map.put(key, result);
			return result;
		}
		return section.createSection(key);
	}

	@Override
	public String getString(String path) {
		Object def = getDefault(path);
		return getString(path, def != null ? def.toString() : null);
	}

	@Override
	public String getString(String path, String def) {
		Object val = get(path, def);
		return val != null ? val.toString() : def;
	}

	@Override
	public int getInt(String path) {
		Object def = getDefault(path);
		return getInt(path, def instanceof Number ? ((Number) def).intValue() : 0);
	}

	@Override
	public int getInt(String path, int def) {
		Object val = get(path, def);
		return val instanceof Number ? ((Number) val).intValue() : def;
	}

	@Override
	public boolean getBoolean(String path) {
		Object def = getDefault(path);
		return getBoolean(path, def instanceof Boolean ? (Boolean) def : false);
	}

	@Override
	public boolean getBoolean(String path, boolean def) {
		Object val = get(path, def);
		return val instanceof Boolean ? (Boolean) val : def;
	}

	@Override
	public double getDouble(String path) {
		Object def = getDefault(path);
		return getDouble(path, def instanceof Number ? ((Number) def).doubleValue() : 0);
	}

	@Override
	public double getDouble(String path, double def) {
		Object val = get(path, def);
		return val instanceof Number ? ((Number) val).doubleValue() : def;
	}

	@Override
	public List<?> getList(String path) {
		Object def = getDefault(path);
		return getList(path, def instanceof List ? (List<?>) def : null);
	}

	@Override
	public List<?> getList(String path, List<?> def) {
		Object val = get(path, def);
		return val instanceof List ? (List<?>) val : def;
	}

	/** Strings and numbers/booleans/characters as text; other entries are skipped. A missing list gives an empty one. */
	@Override
	public List<String> getStringList(String path) {
		List<String> result = new ArrayList<String>();
		List<?> list = getList(path);
		if (list == null) return result;
		for (Object o : list) {
			if (o instanceof String || isPrimitiveWrapper(o)) result.add(String.valueOf(o));
		}
		return result;
	}

	/** The section at path; when only the defaults hold a section there, an empty one is made here so the defaults show through it. */
	@Override
	public ConfigurationSection getConfigurationSection(String path) {
		Object val = get(path, null);
		if (val != null) return val instanceof ConfigurationSection ? (ConfigurationSection) val : null;
		val = get(path, getDefault(path));
		return val instanceof ConfigurationSection ? createSection(path) : null;
	}

	@Override
	public boolean isConfigurationSection(String path) {
		return get(path) instanceof ConfigurationSection;
	}

	protected boolean isPrimitiveWrapper(Object input) {
		return input instanceof Integer || input instanceof Boolean || input instanceof Character || input instanceof Byte
				|| input instanceof Short || input instanceof Double || input instanceof Long || input instanceof Float;
	}

	protected Object getDefault(String path) {
		if (path == null) throw new IllegalArgumentException("Path cannot be null");
		Configuration root = getRoot();
		Configuration defaults = root == null ? null : root.getDefaults();
		return defaults == null ? null : defaults.get(createPath(this, path));
	}

	protected void mapChildrenKeys(Set<String> output, ConfigurationSection section, boolean deep) {
		if (section instanceof MemorySection) {
			MemorySection sec = (MemorySection) section;
			for (Map.Entry<String, Object> entry : sec.map.entrySet()) {
				output.add(createPath(section, entry.getKey(), this));
				if (deep && entry.getValue() instanceof ConfigurationSection) mapChildrenKeys(output, (ConfigurationSection) entry.getValue(), deep);
			}
		} else {
			for (String key : section.getKeys(deep)) output.add(createPath(section, key, this));
		}
	}

	protected void mapChildrenValues(Map<String, Object> output, ConfigurationSection section, boolean deep) {
		if (section instanceof MemorySection) {
			MemorySection sec = (MemorySection) section;
			for (Map.Entry<String, Object> entry : sec.map.entrySet()) {
				output.put(createPath(section, entry.getKey(), this), entry.getValue());
				if (deep && entry.getValue() instanceof ConfigurationSection) mapChildrenValues(output, (ConfigurationSection) entry.getValue(), deep);
			}
		} else {
			for (Map.Entry<String, Object> entry : section.getValues(deep).entrySet()) output.put(createPath(section, entry.getKey(), this), entry.getValue());
		}
	}

	/** The full path of key under section, from the root. */
	public static String createPath(ConfigurationSection section, String key) {
		return createPath(section, key, section == null ? null : section.getRoot());
	}

	/** The path of key under section, relative to relativeTo (the root when null). */
	public static String createPath(ConfigurationSection section, String key, ConfigurationSection relativeTo) {
		if (section == null) throw new IllegalArgumentException("Cannot create path without a section");
		Configuration root = section.getRoot();
		if (root == null) throw new IllegalStateException("Cannot create path without a root");
		char sep = root.options().pathSeparator();
		StringBuilder builder = new StringBuilder();
		for (ConfigurationSection parent = section; parent != null && parent != relativeTo && parent.getParent() != null; parent = parent.getParent()) {
			if (builder.length() > 0) builder.insert(0, sep);
			builder.insert(0, parent.getName());
		}
		if (key != null && key.length() > 0) {
			if (builder.length() > 0) builder.append(sep);
			builder.append(key);
		}
		return builder.toString();
	}

	@Override
	public String toString() {
		Configuration root = getRoot();
		return getClass().getSimpleName() + "[path='" + getCurrentPath() + "', root='" + (root == null ? null : root.getClass().getSimpleName()) + "']";
	}
}
