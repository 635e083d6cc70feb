package org.bukkit.craftbukkit.v1_12_R1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.plugin.CraftPluginLoader;

/**
 * Stand-in for the Minecraft server's settings file (server.properties).
 * The settings of a stand-in server, read from <serverFolder>/server.yml (written with the defaults when absent):
 * standins (the stand-in plugins of stubs/ to load; all of them by default), motd, max-players and
 * profile-port (the port of the Mojang profile look-up stand-in; 0 picks a free one).
 */
public class ServerSettings {

	private List<String> standins;
	private String motd = "A Minecraft Server";
	private int maxPlayers = 20;
	private int profilePort = 0;

	/** Reads the folder's server.yml, writing it first with the defaults when it is missing. */
	public static ServerSettings load(File serverFolder) throws IOException {
		File file = new File(serverFolder, "server.yml");
		if (!file.exists()) writeDefaults(file);
		YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
		ServerSettings settings = new ServerSettings();
		settings.standins = yaml.contains("standins") ? new ArrayList<String>(yaml.getStringList("standins")) : CraftPluginLoader.findStandins();
		if (yaml.contains("motd")) settings.motd = yaml.getString("motd");
		settings.maxPlayers = yaml.getInt("max-players", settings.maxPlayers);
		settings.profilePort = yaml.getInt("profile-port", settings.profilePort);
		return settings;
	}

	private static void writeDefaults(File file) throws IOException {
		file.getParentFile().mkdirs();
		StringBuilder text = new StringBuilder();
		text.append("# Settings of the stand-in server.\n");
		text.append("# The stand-in plugins of stubs/ to load besides the jars in plugins/ (remove one to run without it).\n");
		text.append("standins:\n");
		for (String name : CraftPluginLoader.findStandins()) text.append("- ").append(name).append('\n');
		text.append("motd: A Minecraft Server\n");
		text.append("max-players: 20\n");
		text.append("# Port of the Mojang profile look-up stand-in on 127.0.0.1 (0: a free port).\n");
		text.append("profile-port: 0\n");
		Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
		try {
			out.write(text.toString());
		} finally {
			out.close();
		}
	}

	public List<String> getStandins() {
		return standins;
	}

	public String getMotd() {
		return motd;
	}

	public int getMaxPlayers() {
		return maxPlayers;
	}

	public int getProfilePort() {
		return profilePort;
	}
}
