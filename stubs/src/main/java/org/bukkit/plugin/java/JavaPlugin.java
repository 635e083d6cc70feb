package org.bukkit.plugin.java;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLogger;

/**
 * Stand-in for the Minecraft server's API (Bukkit): base class of a plugin's main class. The server makes it
 * with the no-argument constructor, then calls init with what it knows of the plugin, then setEnabled(true).
 */
public abstract class JavaPlugin implements Plugin {

	private boolean isEnabled = false;
	private Server server;
	private File file;
	private PluginDescriptionFile description;
	private File dataFolder;
	private ClassLoader classLoader;
	private Logger logger;

	public JavaPlugin() {
	}

	/**
	 * Gives the plugin its server, its plugin.yml, its data folder, its jar (a folder of classes and
	 * resources, or null for a plugin found on the class path) and the class loader of its classes.
	 */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder, File file, ClassLoader classLoader) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		this.file = file;
		this.classLoader = classLoader == null ? getClass().getClassLoader() : classLoader;
		this.logger = null;
	}

	@Override
	public final File getDataFolder() {
		return dataFolder;
	}

	@Override
	public final Server getServer() {
		return server;
	}

	@Override
	public final boolean isEnabled() {
		return isEnabled;
	}

	/** Turns the plugin on (then onEnable runs) or off (then onDisable runs); nothing happens if unchanged. */
	public final void setEnabled(boolean enabled) {
		if (isEnabled == enabled) return;
		isEnabled = enabled;
		if (enabled) onEnable();
		else onDisable();
	}

	@Override
	public final PluginDescriptionFile getDescription() {
		return description;
	}

	/** Copies a resource of the jar to the same relative path in the data folder; an existing file is kept unless replace. */
	@Override
	public void saveResource(String resourcePath, boolean replace) {
		if (resourcePath == null || resourcePath.equals("")) throw new IllegalArgumentException("ResourcePath cannot be null or empty");
		resourcePath = resourcePath.replace('\\', '/');
		InputStream in = getResource(resourcePath);
		if (in == null) throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found in " + file);
		File outFile = new File(dataFolder, resourcePath);
		File outDir = outFile.getParentFile();
		if (outDir != null && !outDir.exists()) outDir.mkdirs();
		try {
			if (!outFile.exists() || replace) {
				OutputStream out = new FileOutputStream(outFile);
				try {
					byte[] buf = new byte[4096];
					int len;
					while ((len = in.read(buf)) > 0) out.write(buf, 0, len);
				} finally {
					out.close();
				}
			} else {
				getLogger().log(Level.WARNING, "Could not save " + outFile.getName() + " to " + outFile + " because " + outFile.getName() + " already exists.");
			}
		} catch (IOException ex) {
			getLogger().log(Level.SEVERE, "Could not save " + outFile.getName() + " to " + outFile, ex);
		} finally {
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * A resource of this plugin's own jar (or folder), or null. A stand-in plugin (one without a jar of its
	 * own) reads it from standins/&lt;name&gt;/ through its class loader.
	 */
	@Override
	public InputStream getResource(String filename) {
		if (filename == null) throw new IllegalArgumentException("Filename cannot be null");
		try {
			if (file != null && file.isFile()) {
				JarFile jar = new JarFile(file);
				try {
					ZipEntry entry = jar.getEntry(filename);
					if (entry == null) return null;
					InputStream in = jar.getInputStream(entry);
					try {
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						byte[] buf = new byte[4096];
						int len;
						while ((len = in.read(buf)) > 0) bytes.write(buf, 0, len);
						return new ByteArrayInputStream(bytes.toByteArray());
					} finally {
						in.close();
					}
				} finally {
					jar.close();
				}
			}
			if (file != null && file.isDirectory()) {
				File res = new File(file, filename);
				return res.isFile() ? new java.io.FileInputStream(res) : null;
			}
			URL url = classLoader.getResource("standins/" + description.getName() + "/" + filename);
			if (url == null) return null;
			URLConnection connection = url.openConnection();
			connection.setUseCaches(false);
			return connection.getInputStream();
		} catch (IOException ex) {
			return null;
		}
	}

	/** The command of this plugin with that name (or alias), declared in its plugin.yml; null if there is none. */
	public PluginCommand getCommand(String name) {
		String alias = name.toLowerCase();
		PluginCommand command = getServer().getPluginCommand(alias);
		if (command == null || command.getPlugin() != this) command = getServer().getPluginCommand(description.getName().toLowerCase() + ":" + alias);
		if (command != null && command.getPlugin() == this) return command;
		return null;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
		return null;
	}

	@Override
	public void onLoad() {
	}

	@Override
	public void onDisable() {
	}

	@Override
	public void onEnable() {
	}

	@Override
	public Logger getLogger() {
		if (logger == null) logger = new PluginLogger(this);
		return logger;
	}

	@Override
	public final String getName() {
		return description.getName();
	}

	@Override
	public String toString() {
		return description.getFullName();
	}
}
