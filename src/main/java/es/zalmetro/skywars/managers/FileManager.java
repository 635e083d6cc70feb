/*
 * Prepares the plugin's data folder, opens one ConfigAccessor per data file, then starts the game
 * with settings read from swConfig.yml. Other managers read their files through the getters, so
 * load must run before them; until it does, every getter returns null.
 */
package es.zalmetro.skywars.managers;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.objects.SaveSystem;
import es.zalmetro.skywars.resources.ConfigAccessor;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

public class FileManager implements Manager {

	private File arenaFolder;
	private File ebean;

	private ConfigAccessor kits;
	private ConfigAccessor config;
	private ConfigAccessor data;
	private ConfigAccessor serItems;
	private ConfigAccessor chestTypes;
	private ConfigAccessor signs;
	private ConfigAccessor cells;
	private ConfigAccessor arrows;
	private ConfigAccessor votes;
	private ConfigAccessor sounds;

	@Override
	public void load() {
		checkFolder(SkyWars.getInstance().getDataFolder());
		loadDefaultConfig();
		this.arenaFolder = new File(SkyWars.getInstance().getDataFolder(), "arenas");
		this.ebean = new File(SkyWars.getInstance().getDataFolder(), "ebean.properties");
		// A missing ebean.properties is created empty; if that fails the error is only printed and
		// loading goes on.
		if (!this.ebean.exists()) {
			try {
				this.ebean.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		this.data = new ConfigAccessor(SkyWars.getInstance(),
				new File(SkyWars.getInstance().getDataFolder(), "data.dat"));
		this.kits = new ConfigAccessor(SkyWars.getInstance(),
				new File(SkyWars.getInstance().getDataFolder(), "kits.yml"));
		this.serItems = new ConfigAccessor(SkyWars.getInstance(),
				new File(SkyWars.getInstance().getDataFolder(), "serItems.yml"));
		this.chestTypes = new ConfigAccessor(SkyWars.getInstance(),
				new File(SkyWars.getInstance().getDataFolder(), "chestTypes.yml"));
		this.signs = new ConfigAccessor(SkyWars.getInstance(),
				new File(SkyWars.getInstance().getDataFolder(), "signs.yml"));
		this.cells = new ConfigAccessor(SkyWars.getInstance(),
				new File(SkyWars.getInstance().getDataFolder(), "cells.yml"));
		this.arrows = new ConfigAccessor(SkyWars.getInstance(),
				new File(SkyWars.getInstance().getDataFolder(), "arrows.yml"));
		this.votes = new ConfigAccessor(SkyWars.getInstance(),
				new File(SkyWars.getInstance().getDataFolder(), "votes.dat"));
		this.sounds = new ConfigAccessor(SkyWars.getInstance(),
				new File(SkyWars.getInstance().getDataFolder(), "sounds.yml"));
		checkFolder(this.arenaFolder);
		// Both plugin flags default to true when absent, and the saveSystem string is resolved by
		// SaveSystem.getByName.
		SkyWars.loadGame(config.getConfig().getBoolean("plugins.game", true),
				config.getConfig().getBoolean("plugins.lobby", true),
				SaveSystem.getByName(config.getConfig().getString("saveSystem")));
	}

	/**
	 * A missing path is created as a directory; a path that exists as a regular file is deleted
	 * and replaced by a directory.
	 */
	private void checkFolder(File file) {
		if (!file.exists())
			file.mkdirs();
		if (file.isFile()) {
			file.delete();
			file.mkdirs();
		}
	}

	private void loadDefaultConfig() {
		// The false argument keeps an existing swConfig.yml instead of overwriting it with the
		// bundled copy.
		SkyWars.getInstance().saveResource("swConfig.yml", false);
		this.config = new ConfigAccessor(SkyWars.getInstance(),
				new File(SkyWars.getInstance().getDataFolder(), "swConfig.yml"));
		this.config.getConfig().options().copyDefaults(true);
		//Clean old config
		this.config.getConfig().set("inventory.extras", null);
		this.config.getConfig().set("hooks.multiverse", null);
		// Saving right away writes the removed keys and any copied defaults to disk before other
		// managers read the config.
		this.config.saveConfig();
	}

	/**
	 * Registers the default in memory only; nothing is saved.
	 */
	public void setDefault(FileConfiguration config, String path, Object value) {
		config.addDefault(path, value);

	}

	public ConfigAccessor getKits() {
		return kits;
	}

	public ConfigAccessor getConfig() {
		return this.config;
	}

	public File getArenaFolder() {
		return this.arenaFolder;
	}

	public ConfigAccessor getData() {
		return data;
	}

	public ConfigAccessor getSerItems() {
		return serItems;
	}

	public ConfigAccessor getChestTypes() {
		return chestTypes;
	}

	public ConfigAccessor getSigns() {
		return signs;
	}

	public ConfigAccessor getCells() {
		return this.cells;
	}

	public ConfigAccessor getArrows() {
		return this.arrows;
	}

	public ConfigAccessor getVotes() {
		return votes;
	}

	public ConfigAccessor getSounds() {
		return sounds;
	}

	protected static String getPublicIp() {
		BufferedReader in = null;
		String url = "http://checkip.amazonaws.com";
		try {
			URL amazon = new URL(url);
			URLConnection urlCon = amazon.openConnection();
			urlCon.setRequestProperty("User-Agent",
					"Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/28.0.1500.29 Safari/537.36");
			urlCon.connect();
			in = new BufferedReader(new InputStreamReader(urlCon.getInputStream()));
			return in.readLine();
		} catch (IOException exception) {
			return "127.0.0.1";
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException ignored) {
				}
		}
	}

	public void addSer(String serItem) {
		// The file is reloaded first so that entries written to it since the last read are kept; a
		// duplicate entry is appended, not merged.
		this.serItems.reloadConfig();
		List<String> list = this.serItems.getConfig().getStringList("Items");
		list.add(serItem);
		this.serItems.getConfig().set("Items", list);
		this.serItems.saveConfig();
	}

	public int getDataVersion() {
		// Bukkit returns 0 when version is missing.
		return this.data.getConfig().getInt("version");
	}

}
