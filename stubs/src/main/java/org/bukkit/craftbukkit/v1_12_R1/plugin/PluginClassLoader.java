package org.bukkit.craftbukkit.v1_12_R1.plugin;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

/**
 * Stand-in for the Minecraft server's plugin class loader (Bukkit): the classes of one plugin jar (or classes
 * folder). The server's class loader is asked first; a class found in neither is looked up in the other
 * plugins' jars, so a plugin can use the classes of the plugins it depends on.
 */
public class PluginClassLoader extends URLClassLoader {

	private final List<PluginClassLoader> loaders;

	public PluginClassLoader(File file, ClassLoader parent, List<PluginClassLoader> loaders) throws MalformedURLException {
		super(new URL[] { file.toURI().toURL() }, parent);
		this.loaders = loaders;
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
