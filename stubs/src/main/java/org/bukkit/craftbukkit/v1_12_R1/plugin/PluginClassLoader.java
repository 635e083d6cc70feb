package org.bukkit.craftbukkit.v1_12_R1.plugin;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

/**
 * Stand-in for the Minecraft server's plugin class loader (Bukkit): the classes of one plugin jar (or classes
 * folder), its parent the server's class loader. The plugin's own classes and resources come from its jar even when
 * the server's class path also holds them (as a test's class path does), so each server gets fresh ones, as a new
 * server process would; other classes come from the server's class loader, then from the other plugins' jars, so a
 * plugin can use the classes of the plugins it depends on.
 */
public class PluginClassLoader extends URLClassLoader {

	private final List<PluginClassLoader> loaders;

	public PluginClassLoader(File file, ClassLoader parent, List<PluginClassLoader> loaders) throws MalformedURLException {
		super(new URL[] { file.toURI().toURL() }, parent);
		this.loaders = loaders;
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		synchronized (getClassLoadingLock(name)) {
			Class<?> c = findLoadedClass(name);
			if (c == null && !name.startsWith("java.") && !name.startsWith("org.bukkit.")) {
				try {
					c = super.findClass(name);
				} catch (ClassNotFoundException ex) {
					// not one of the plugin's own classes
				}
			}
			if (c == null) return super.loadClass(name, resolve);
			if (resolve) resolveClass(c);
			return c;
		}
	}

	@Override
	public URL getResource(String name) {
		URL own = findResource(name);
		return own != null ? own : super.getResource(name);
	}

	@Override
	protected Class<?> findClass(String name) throws ClassNotFoundException {
		try {
			return super.findClass(name);
		} catch (ClassNotFoundException ex) {
			for (PluginClassLoader other : loaders) {
				if (other == this) continue;
				Class<?> found = other.findOwnClass(name);
				if (found != null) return found;
			}
			throw ex;
		}
	}

	/** A class of this loader's own jar, or null. */
	Class<?> findOwnClass(String name) {
		synchronized (getClassLoadingLock(name)) {
			Class<?> found = findLoadedClass(name);
			if (found != null) return found;
			try {
				return super.findClass(name);
			} catch (ClassNotFoundException ex) {
				return null;
			}
		}
	}
}
