package org.bukkit.entity;

import java.net.InetSocketAddress;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.WeatherType;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

/** Stand-in for the Minecraft server's API (Bukkit): a connected player. */
public interface Player extends HumanEntity, CommandSender, OfflinePlayer {

	String getDisplayName();

	void setDisplayName(String name);

	void kickPlayer(String message);

	void sendPluginMessage(Plugin source, String channel, byte[] message);

	boolean isFlying();

	void setFlying(boolean value);

	boolean getAllowFlight();

	void setAllowFlight(boolean flight);

	float getWalkSpeed();

	void setWalkSpeed(float value);

	float getFlySpeed();

	void setFlySpeed(float value);

	int getLevel();

	void setLevel(int level);

	float getExp();

	void setExp(float exp);

	int getFoodLevel();

	void setFoodLevel(int value);

	void setPlayerTime(long time, boolean relative);

	void resetPlayerTime();

	void setPlayerWeather(WeatherType type);

	void resetPlayerWeather();

	void hidePlayer(Player player);

	void showPlayer(Player player);

	boolean canSee(Player player);

	Scoreboard getScoreboard();

	void setScoreboard(Scoreboard scoreboard);

	void updateInventory();

	void setCompassTarget(Location location);

	/** Plays a sound to this player only, from the location. */
	void playSound(Location location, Sound sound, float volume, float pitch);

	/** Shows a title and subtitle (times in ticks; 1.11+). */
	void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

	/** Shows a particle to this player only (1.9+). */
	void spawnParticle(Particle particle, Location location, int count);

	void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ);

	void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ,
			double extra);

	/** Spigot's additions. */
	Spigot spigot();

	/** Spigot's additions to a player: chat components. The server overrides what it supports. */
	class Spigot {

		public void sendMessage(BaseComponent... components) {
			throw new UnsupportedOperationException("Not supported yet.");
		}

		/** Sends to the chat or to the action bar above the hot bar (1.9+). */
		public void sendMessage(ChatMessageType position, BaseComponent... components) {
			throw new UnsupportedOperationException("Not supported yet.");
		}
	}
}
