package org.bukkit.craftbukkit.v1_12_R1.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.plugin.InvalidDescriptionException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Minecraft server's plugin loader (Bukkit's JavaPluginLoader): reads the plugin.yml of the
 * jars (or classes folders) and of the stand-in plugins on the class path (standins/<Name>/plugin.yml), orders
 * them by depend, softdepend and loadbefore, makes each main class with its class loader, gives it its data
 * folder plugins/<name>/ and runs onLoad.
 */
public class CraftPluginLoader {

	/** A plugin found but not loaded yet: its descriptor and its jar or classes folder (null for a stand-in). */
	static class Candidate {
		final PluginDescriptionFile description;
		final File file;

		Candidate(PluginDescriptionFile description, File file) {
			this.description = description;
			this.file = file;
		}

		String where() {
			return file == null ? "standins/" + description.getName() : file.getPath();
		}
	}

	private final CraftServer server;
	private final File pluginsFolder;
	private final List<PluginClassLoader> loaders = new CopyOnWriteArrayList<PluginClassLoader>();

	public CraftPluginLoader(CraftServer server, File pluginsFolder) {
		this.server = server;
		this.pluginsFolder = pluginsFolder;
	}

	/** The names of the stand-in plugins on the class path (folders standins/<Name>/ holding a plugin.yml), sorted. */
	public static List<String> findStandins() {
		Set<String> names = new TreeSet<String>();
		try {
			Enumeration<URL> roots = CraftPluginLoader.class.getClassLoader().getResources("standins/");
			while (roots.hasMoreElements()) {
				URL root = roots.nextElement();
				if ("file".equals(root.getProtocol())) {
					File[] dirs = new File(root.toURI()).listFiles();
					if (dirs == null) continue;
					for (File dir : dirs) if (new File(dir, "plugin.yml").isFile()) names.add(dir.getName());
				} else if ("jar".equals(root.getProtocol())) {
					JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
					for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
						String entry = e.nextElement().getName();
						if (entry.startsWith("standins/") && entry.endsWith("/plugin.yml") && entry.split("/").length == 3) names.add(entry.split("/")[1]);
					}
				}
			}
		} catch (IOException ex) {
			throw new IllegalStateException("Cannot list the stand-in plugins", ex);
		} catch (URISyntaxException ex) {
			throw new IllegalStateException("Cannot list the stand-in plugins", ex);
		}
		return new ArrayList<String>(names);
	}

	/** The plugin.yml of a jar or of a classes folder. */
	public static PluginDescriptionFile describe(File file) throws InvalidDescriptionException {
		try {
			if (file.isDirectory()) {
				File yml = new File(file, "plugin.yml");
				if (!yml.isFile()) throw new InvalidDescriptionException("Folder does not contain plugin.yml");
				InputStream in = new java.io.FileInputStream(yml);
				try {
					return new PluginDescriptionFile(in);
				} finally {
					in.close();
				}
			}
			JarFile jar = new JarFile(file);
			try {
				JarEntry entry = jar.getJarEntry("plugin.yml");
				if (entry == null) throw new InvalidDescriptionException("Jar does not contain plugin.yml");
				InputStream in = jar.getInputStream(entry);
				try {
					return new PluginDescriptionFile(in);
				} finally {
					in.close();
				}
			} finally {
				jar.close();
			}
		} catch (IOException ex) {
			throw new InvalidDescriptionException(ex, "Cannot read " + file);
		}
	}

	/**
	 * Loads the named stand-ins and the plugin files (jars or classes folders) in dependency order and runs each
	 * one's onLoad; returns the loaded plugins in that order. A plugin that cannot be loaded is reported and left out.
	 */
	public List<Plugin> load(List<String> standins, List<File> files) {
		Map<String, Candidate> candidates = new LinkedHashMap<String, Candidate>();
		for (String name : standins) {
			InputStream in = CraftPluginLoader.class.getClassLoader().getResourceAsStream("standins/" + name + "/plugin.yml");
			if (in == null) {
				server.getLogger().severe("Could not load stand-in '" + name + "': no standins/" + name + "/plugin.yml on the class path");
				continue;
			}
			try {
				add(candidates, new Candidate(new PluginDescriptionFile(in), null));
			} catch (InvalidDescriptionException ex) {
				server.getLogger().log(Level.SEVERE, "Could not load stand-in '" + name + "'", ex);
			} finally {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
		for (File file : files) {
			try {
				add(candidates, new Candidate(describe(file), file));
			} catch (InvalidDescriptionException ex) {
				server.getLogger().log(Level.SEVERE, "Could not load '" + file.getPath() + "'", ex);
			}
		}
		for (Candidate c : new ArrayList<Candidate>(candidates.values())) {
			for (String before : c.description.getLoadBefore()) {
				Candidate other = candidates.get(before);
				if (other != null) candidates.put(before, withSoftDepend(other, c.description.getName()));
			}
		}
		List<Plugin> loaded = new ArrayList<Plugin>();
		Set<String> loadedNames = new HashSet<String>();
		List<Candidate> pending = new ArrayList<Candidate>(candidates.values());
		while (!pending.isEmpty()) {
			Candidate next = null;
			for (Iterator<Candidate> it = pending.iterator(); it.hasNext() && next == null;) {
				Candidate c = it.next();
				String missing = missingDependency(c, loadedNames, pending);
				if (missing != null) {
					server.getLogger().severe("Could not load '" + c.where() + "': Unknown dependency " + missing);
					it.remove();
					it = pending.iterator();
					continue;
				}
				if (ready(c, loadedNames, pending, true)) next = c;
			}
			if (next == null) {
				for (Candidate c : pending) {
					if (ready(c, loadedNames, pending, false)) {
						next = c;
						break;
					}
				}
			}
			if (next == null) {
				for (Candidate c : pending) server.getLogger().severe("Could not load '" + c.where() + "': circular dependency");
				break;
			}
			pending.remove(next);
			Plugin plugin = instantiate(next);
			if (plugin != null) {
				loaded.add(plugin);
				loadedNames.add(plugin.getName());
			}
		}
		for (Plugin plugin : loaded) {
			try {
				plugin.getLogger().info("Loading " + plugin.getDescription().getFullName());
				plugin.onLoad();
			} catch (Throwable ex) {
				server.getLogger().log(Level.SEVERE, ex.getMessage() + " initializing " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
			}
		}
		return loaded;
	}

	/** Closes the class loaders of the plugin jars (after the plugins are disabled). */
	public void close() {
		for (PluginClassLoader loader : loaders) {
			try {
				loader.close();
			} catch (IOException ignored) {
			}
		}
		loaders.clear();
	}

	private void add(Map<String, Candidate> candidates, Candidate c) {
		String name = c.description.getName();
		// When two plugins share a name, the first one found is kept here. Bukkit's plugin manager
		// logs the clash too, but it keeps the later file.
		if (candidates.containsKey(name)) {
			server.getLogger().severe("Ambiguous plugin name '" + name + "': " + candidates.get(name).where() + " and " + c.where() + "; the first is used");
			return;
		}
		candidates.put(name, c);
	}

	private static Candidate withSoftDepend(Candidate c, String name) {
		PluginDescriptionFile d = c.description;
		if (d.getSoftDepend().contains(name)) return c;
		List<String> soft = new ArrayList<String>(d.getSoftDepend());
		soft.add(name);
		return new ExtraSoftDepend(d, c.file, soft);
	}

	/** A candidate that must also wait for the plugins naming it in their loadbefore. */
	private static class ExtraSoftDepend extends Candidate {
		final List<String> soft;

		ExtraSoftDepend(PluginDescriptionFile description, File file, List<String> soft) {
			super(description, file);
			this.soft = soft;
		}
	}

	private static List<String> softDepend(Candidate c) {
		return c instanceof ExtraSoftDepend ? ((ExtraSoftDepend) c).soft : c.description.getSoftDepend();
	}

	private static String missingDependency(Candidate c, Set<String> loaded, List<Candidate> pending) {
		for (String dep : c.description.getDepend()) {
			if (!loaded.contains(dep) && !isPending(dep, pending)) return dep;
		}
		return null;
	}

	private static boolean ready(Candidate c, Set<String> loaded, List<Candidate> pending, boolean waitForSoft) {
		for (String dep : c.description.getDepend()) if (!loaded.contains(dep)) return false;
		if (waitForSoft) {
			for (String dep : softDepend(c)) if (!loaded.contains(dep) && isPending(dep, pending)) return false;
		}
		return true;
	}

	private static boolean isPending(String name, List<Candidate> pending) {
		for (Candidate c : pending) if (c.description.getName().equals(name)) return true;
		return false;
	}

	/** Makes the main class of the plugin with its own class loader (the server's for a stand-in) and gives it its place. */
	private Plugin instantiate(Candidate c) {
		PluginDescriptionFile description = c.description;
		try {
			ClassLoader parent = CraftServer.class.getClassLoader();
			ClassLoader loader = parent;
			if (c.file != null) {
				PluginClassLoader own = new PluginClassLoader(c.file, parent, loaders);
				loaders.add(own);
				loader = own;
			}
			Class<?> main = Class.forName(description.getMain(), true, loader);
			if (!JavaPlugin.class.isAssignableFrom(main)) throw new IllegalStateException("main class `" + description.getMain() + "' does not extend JavaPlugin");
			JavaPlugin plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
			// The data folder is only named here, never checked. Bukkit's Java plugin loader
			// refuses a plugin whose data-folder path exists but is not a directory.
			plugin.init(server, description, new File(pluginsFolder, description.getName()), c.file, loader);
			return plugin;
		} catch (Throwable ex) {
			server.getLogger().log(Level.SEVERE, "Could not load '" + c.where() + "'", ex);
			return null;
		}
	}

	/** The jars in the plugins folder, by name. */
	public static List<File> jarsIn(File pluginsFolder) {
		File[] jars = pluginsFolder.listFiles();
		if (jars == null) return new ArrayList<File>();
		List<File> result = new ArrayList<File>();
		for (File jar : jars) if (jar.isFile() && jar.getName().endsWith(".jar")) result.add(jar);
		Collections.sort(result);
		return result;
	}
}
