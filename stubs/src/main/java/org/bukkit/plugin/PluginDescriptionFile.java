package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * Stand-in for the Minecraft server's API (Bukkit): what a plugin.yml says: name (spaces become '_'), main
 * class, version (all three required), prefix, depend, softdepend, loadbefore, and commands (name to its
 * attributes: usage, aliases, permission, permission-message).
 */
public final class PluginDescriptionFile {

	private String name;
	private String main;
	private String version;
	private String prefix;
	private List<String> depend = new ArrayList<String>();
	private List<String> softDepend = new ArrayList<String>();
	private List<String> loadBefore = new ArrayList<String>();
	private Map<String, Map<String, Object>> commands = new LinkedHashMap<String, Map<String, Object>>();

	public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
		this(new InputStreamReader(stream, StandardCharsets.UTF_8));
	}

	public PluginDescriptionFile(Reader reader) throws InvalidDescriptionException {
		Object loaded;
		try {
			loaded = new Yaml(new SafeConstructor(new LoaderOptions())).load(reader);
		} catch (YAMLException ex) {
			throw new InvalidDescriptionException(ex, "plugin.yml is not valid YAML");
		}
		if (!(loaded instanceof Map)) throw new InvalidDescriptionException("plugin.yml is not a map");
		load((Map<?, ?>) loaded);
	}

	private void load(Map<?, ?> map) throws InvalidDescriptionException {
		Object n = map.get("name");
		if (n == null) throw new InvalidDescriptionException("name is not defined");
		name = n.toString();
		if (!name.matches("^[A-Za-z0-9 _.-]+$")) throw new InvalidDescriptionException("name '" + name + "' contains invalid characters.");
		name = name.replace(' ', '_');
		Object v = map.get("version");
		if (v == null) throw new InvalidDescriptionException("version is not defined");
		version = v.toString();
		Object m = map.get("main");
		if (m == null) throw new InvalidDescriptionException("main is not defined");
		// Bukkit also rejects a main class starting with org.bukkit.; this stub accepts it.
		main = m.toString();
		if (map.get("prefix") != null) prefix = map.get("prefix").toString();
		depend = stringList(map.get("depend"));
		softDepend = stringList(map.get("softdepend"));
		loadBefore = stringList(map.get("loadbefore"));
		Object c = map.get("commands");
		// Bukkit rejects a commands value, or a command's non-null attributes, that is not a map;
		// this stub skips or empties them.
		if (c instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) c).entrySet()) {
				Map<String, Object> attributes = new LinkedHashMap<String, Object>();
				if (entry.getValue() instanceof Map) {
					for (Map.Entry<?, ?> a : ((Map<?, ?>) entry.getValue()).entrySet()) attributes.put(a.getKey().toString(), a.getValue());
				}
				commands.put(entry.getKey().toString(), attributes);
			}
		}
	}

	private static List<String> stringList(Object value) {
		List<String> result = new ArrayList<String>();
		if (value instanceof Iterable) {
			for (Object o : (Iterable<?>) value) result.add(String.valueOf(o).replace(' ', '_'));
		} else if (value != null) {
			result.add(value.toString().replace(' ', '_'));
		}
		return result;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}

	public String getPrefix() {
		return prefix;
	}

	public List<String> getDepend() {
		return Collections.unmodifiableList(depend);
	}

	public List<String> getSoftDepend() {
		return Collections.unmodifiableList(softDepend);
	}

	public List<String> getLoadBefore() {
		return Collections.unmodifiableList(loadBefore);
	}

	public Map<String, Map<String, Object>> getCommands() {
		return Collections.unmodifiableMap(commands);
	}

	/** name + " v" + version. */
	public String getFullName() {
		return name + " v" + version;
	}
}
