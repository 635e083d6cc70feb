package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.WeatherType;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventoryView;
import org.bukkit.craftbukkit.v1_12_R1.scoreboard.CraftScoreboard;
import org.bukkit.craftbukkit.v1_12_R1.scoreboard.CraftTeam;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

import com.mojang.authlib.GameProfile;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.NetworkManager;
import net.minecraft.server.v1_12_R1.Packet;
import net.minecraft.server.v1_12_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_12_R1.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_12_R1.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_12_R1.PacketPlayOutPlayerInfo.EnumPlayerInfoAction;
import net.minecraft.server.v1_12_R1.PacketPlayOutPlayerInfo.PlayerInfoData;
import net.minecraft.server.v1_12_R1.PlayerConnection;

/**
 * Stand-in for the Minecraft server (CraftBukkit): a connected player, with a stand-in client. Everything the
 * player is sent is recorded (getReceived, getTitles, getSounds, getParticles, getPluginMessages,
 * getPackets) and the chat lines, titles and changed action bars are printed as "[name] text" (colours left out).
 * The player's connection (getHandle().playerConnection) writes packets into a netty channel whose pipeline ends
 * with "packet_handler"; what comes out of it reaches the client, which keeps its tab list from the player info
 * packets. The player's actions (chat, click, holdSlot, use, breakBlock, placeBlock, writeSign, moveTo) fire
 * the events a real client's actions fire, and describe() gives what the console's "show" prints.
 */
public class CraftPlayer extends CraftHumanEntity implements Player, CraftTicking {

	private final EntityPlayer handle;
	private final NetworkManager network;
	private boolean connected = true;
	private boolean listed;
	private String displayName;
	private Scoreboard scoreboard;
	private boolean allowFlight;
	private boolean flying;
	private float walkSpeed = 0.2F;
	private float flySpeed = 0.1F;
	private int level;
	private float exp;
	private int foodLevel = 20;
	private float saturation = 5;
	private float exhaustion;
	private long playerTime;
	private boolean playerTimeRelative = true;
	private WeatherType playerWeather;
	private Location compassTarget;
	private String kickReason;
	private Location signEditor;
	private long ticks;
	private final Set<UUID> hidden = new HashSet<UUID>();

	private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	private final List<Title> titles = Collections.synchronizedList(new ArrayList<Title>());
	private final List<CraftWorld.SoundRecord> sounds = Collections.synchronizedList(new ArrayList<CraftWorld.SoundRecord>());
	private final List<CraftWorld.ParticleRecord> particles = Collections.synchronizedList(new ArrayList<CraftWorld.ParticleRecord>());
	private final Map<String, List<byte[]>> pluginMessages = new LinkedHashMap<String, List<byte[]>>();
	private final List<Object> packets = Collections.synchronizedList(new ArrayList<Object>());
	private final Map<UUID, TabEntry> tabList = new LinkedHashMap<UUID, TabEntry>();
	private Title lastTitle;
	private String lastActionBar;

	private final Spigot spigot = new Spigot() {
		@Override
		public void sendMessage(BaseComponent... components) {
			CraftPlayer.this.sendMessage(BaseComponent.toPlainText(components));
		}

		@Override
		public void sendMessage(ChatMessageType position, BaseComponent... components) {
			if (position == ChatMessageType.ACTION_BAR) sendActionBar(BaseComponent.toPlainText(components));
			else sendMessage(components);
		}
	};

	/** A player logging in, at the default world's spawn until the server places it. */
	public CraftPlayer(CraftServer server, String name, UUID uuid) {
		super(server, server.getDefaultWorld(), null, name, uuid);
		this.handle = new EntityPlayer(this, new GameProfile(uuid, name));
		this.network = new NetworkManager(new NetworkManager.Client() {
			@Override
			public void receive(Object packet) {
				clientReceived(packet);
			}
		});
		new PlayerConnection(network, handle);
	}

	/** The server's player object (its connection, ping and sign editor). */
	public EntityPlayer getHandle() {
		return handle;
	}

	// ---- connection ----

	@Override
	public boolean isOnline() {
		return server.getPlayer(getUniqueId()) == this;
	}

	/** This player while online, else null. */
	public Player getPlayer() {
		return isOnline() ? this : null;
	}

	/** Sends the packet down the player's connection. */
	public void sendPacket(Packet packet) {
		handle.playerConnection.sendPacket(packet);
	}

	private List<CraftPlayer> others() {
		List<CraftPlayer> list = new ArrayList<CraftPlayer>();
		for (Player p : server.getOnlinePlayers()) if (p != this && p instanceof CraftPlayer) list.add((CraftPlayer) p);
		return list;
	}

	/**
	 * The player is in the game: it is sent the tab list entries of the online players it can see (itself
	 * included), and the players who can see it get its entry. Done once, when the server first places the player.
	 */
	public void joined() {
		if (listed || !connected) return;
		listed = true;
		List<EntityPlayer> visible = new ArrayList<EntityPlayer>();
		visible.add(handle);
		for (CraftPlayer other : others()) if (canSee(other)) visible.add(other.getHandle());
		sendPacket(new PacketPlayOutPlayerInfo(EnumPlayerInfoAction.ADD_PLAYER, visible.toArray(new EntityPlayer[0])));
		for (CraftPlayer other : others()) {
			if (other.listed && other.canSee(this)) other.sendPacket(new PacketPlayOutPlayerInfo(EnumPlayerInfoAction.ADD_PLAYER, handle));
		}
	}

	/** The player has left: the others' tab lists drop it and its connection closes. */
	public void disconnected() {
		if (!connected) return;
		for (CraftPlayer other : others()) {
			if (other.listed) other.sendPacket(new PacketPlayOutPlayerInfo(EnumPlayerInfoAction.REMOVE_PLAYER, handle));
		}
		connected = false;
		network.close();
	}

	/** A packet went through the whole pipeline: the client gets it. */
	private void clientReceived(Object packet) {
		record(packets, packet);
		if (packet instanceof PacketPlayOutPlayerInfo) {
			PacketPlayOutPlayerInfo info = (PacketPlayOutPlayerInfo) packet;
			synchronized (tabList) {
				for (PlayerInfoData data : info.getEntries()) {
					if (data == null || data.a() == null) continue;
					UUID id = data.a().getId();
					TabEntry entry = tabList.get(id);
					switch (info.getAction()) {
					case ADD_PLAYER:
						tabList.put(id, new TabEntry(data.a().getName(), data.d() == null ? null : data.d().toPlainText(), data.c() == null ? null : data.c().name()));
						break;
					case REMOVE_PLAYER:
						tabList.remove(id);
						break;
					case UPDATE_GAME_MODE:
						if (entry != null) entry.gameMode = data.c() == null ? null : data.c().name();
						break;
					case UPDATE_DISPLAY_NAME:
						if (entry != null) entry.display = data.d() == null ? null : data.d().toPlainText();
						break;
					}
				}
			}
		}
	}

	private static <T> void record(List<T> list, T item) {
		synchronized (list) {
			list.add(item);
			if (list.size() > CraftWorld.MAX_RECORDS) list.remove(0);
		}
	}

	private void print(String text) {
		server.print("[" + getName() + "] " + ChatColor.stripColor(text));
	}

	// ---- names, permissions ----

	@Override
	public String getDisplayName() {
		return displayName == null ? getName() : displayName;
	}

	/** null gives the name back. */
	@Override
	public void setDisplayName(String name) {
		displayName = name;
	}

	/** The name shown in the tab list. */
	public String getPlayerListName() {
		return getName();
	}

	private List<CraftPlayer> allListed() {
		List<CraftPlayer> list = new ArrayList<CraftPlayer>();
		if (listed) list.add(this);
		for (CraftPlayer other : others()) if (other.listed && other.canSee(this)) list.add(other);
		return list;
	}

	@Override
	public boolean isOp() {
		return server.isOp(getUniqueId());
	}

	/** A node set for the player decides (compared in lower case); otherwise an op has all. */
	@Override
	public boolean hasPermission(String name) {
		if (name == null) throw new IllegalArgumentException("Permission name cannot be null");
		return server.hasPermission(getUniqueId(), name);
	}

	// ---- what the player is sent ----

	/** Each line is recorded and printed as "[name] line". */
	@Override
	public void sendMessage(String message) {
		if (message == null || !connected) return;
		for (String line : message.split("\n", -1)) {
			record(received, line);
			print(line);
		}
	}

	/** Every chat line the player was sent (with colour codes), oldest first. */
	public List<String> getReceived() {
		synchronized (received) {
			return new ArrayList<String>(received);
		}
	}

	public void clearReceived() {
		received.clear();
	}

	@Override
	public Spigot spigot() {
		return spigot;
	}

	/** Shows text above the hot bar: printed when it differs from the last one. */
	public void sendActionBar(String text) {
		if (!connected) return;
		String t = text == null ? "" : text;
		if (!t.equals(lastActionBar)) print("[action bar] " + t);
		lastActionBar = t;
	}

	public String getLastActionBar() {
		return lastActionBar;
	}

	@Override
	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		if (!connected) return;
		Title t = new Title(title == null ? "" : title, subtitle == null ? "" : subtitle);
		record(titles, t);
		lastTitle = t;
		print("[title] " + t);
	}

	/** The title of the last title sent (null when none). */
	public String getLastTitle() {
		return lastTitle == null ? null : lastTitle.title;
	}

	public String getLastSubtitle() {
		return lastTitle == null ? null : lastTitle.subtitle;
	}

	public List<Title> getTitles() {
		synchronized (titles) {
			return new ArrayList<Title>(titles);
		}
	}

	@Override
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		if (location == null || sound == null || !connected) return;
		record(sounds, new CraftWorld.SoundRecord(sound, location.clone(), volume, pitch));
	}

	public List<CraftWorld.SoundRecord> getSounds() {
		synchronized (sounds) {
			return new ArrayList<CraftWorld.SoundRecord>(sounds);
		}
	}

	@Override
	public void spawnParticle(Particle particle, Location location, int count) {
		spawnParticle(particle, location, count, 0, 0, 0, 1);
	}

	@Override
	public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ) {
		spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, 1);
	}

	@Override
	public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
		if (particle == null || location == null || !connected) return;
		record(particles, new CraftWorld.ParticleRecord(particle, location.clone(), count));
	}

	public List<CraftWorld.ParticleRecord> getParticles() {
		synchronized (particles) {
			return new ArrayList<CraftWorld.ParticleRecord>(particles);
		}
	}

	/**
	 * Sends a plugin message on a channel the plugin registered for outgoing messages: recorded per channel, and
	 * printed (its strings when it is a sequence of UTF strings, as BungeeCord's messages are).
	 */
	@Override
	public void sendPluginMessage(Plugin source, String channel, byte[] message) {
		if (source == null) throw new IllegalArgumentException("Plugin source cannot be null");
		if (message == null) throw new IllegalArgumentException("Message cannot be null");
		if (!server.getMessenger().isOutgoingChannelRegistered(source, channel))
			throw new IllegalArgumentException("Attempted to send a plugin message through the unregistered channel '" + channel + "'");
		if (message.length > 32766) throw new IllegalArgumentException("Plugin message is too large (" + message.length + " bytes)");
		if (!connected) return;
		synchronized (pluginMessages) {
			List<byte[]> list = pluginMessages.get(channel);
			if (list == null) {
				list = new ArrayList<byte[]>();
				pluginMessages.put(channel, list);
			}
			list.add(message.clone());
		}
		print("[plugin message " + channel + "] " + readable(message));
	}

	private static String readable(byte[] message) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
		StringBuilder s = new StringBuilder();
		try {
			while (in.available() > 0) {
				if (s.length() > 0) s.append(' ');
				s.append(in.readUTF());
			}
			return s.toString();
		} catch (IOException ex) {
			return message.length + " bytes";
		}
	}

	/** The messages sent on the channel, oldest first. */
	public List<byte[]> getPluginMessages(String channel) {
		synchronized (pluginMessages) {
			List<byte[]> list = pluginMessages.get(channel);
			return list == null ? new ArrayList<byte[]>() : new ArrayList<byte[]>(list);
		}
	}

	/** The packets that reached the client, oldest first. */
	public List<Object> getPackets() {
		synchronized (packets) {
			return new ArrayList<Object>(packets);
		}
	}

	/** Records the reason, shows it, and the player leaves the server. */
	@Override
	public void kickPlayer(String message) {
		if (!isOnline()) return;
		kickReason = message == null ? "" : message;
		print("[kicked] " + kickReason);
		server.quit(this);
		disconnected();
	}

	// ---- tab list and visibility ----

	@Override
	public void hidePlayer(Player player) {
		if (player == null) throw new IllegalArgumentException("Player cannot be null");
		if (player == this || !hidden.add(player.getUniqueId())) return;
		if (player instanceof CraftPlayer && listed) {
			CraftPlayer other = (CraftPlayer) player;
			sendPacket(new PacketPlayOutPlayerInfo(EnumPlayerInfoAction.REMOVE_PLAYER, other.getHandle()));
			sendPacket(new PacketPlayOutEntityDestroy(other.getEntityId()));
		}
	}

	@Override
	public void showPlayer(Player player) {
		if (player == null) throw new IllegalArgumentException("Player cannot be null");
		if (player == this || !hidden.remove(player.getUniqueId())) return;
		if (player instanceof CraftPlayer && listed && player.isOnline()) {
			CraftPlayer other = (CraftPlayer) player;
			sendPacket(new PacketPlayOutPlayerInfo(EnumPlayerInfoAction.ADD_PLAYER, other.getHandle()));
			if (other.getWorld() == getWorld()) sendPacket(new PacketPlayOutNamedEntitySpawn(other.getHandle()));
		}
	}

	@Override
	public boolean canSee(Player player) {
		return !hidden.contains(player.getUniqueId());
	}

	/**
	 * The tab list as the client shows it: each entry's shown name (its display name, else its name with the
	 * prefix and suffix of its team on this player's scoreboard), sorted as the client sorts (spectators last, then
	 * by team name, then by profile name).
	 */
	public List<String> getTabList() {
		List<TabEntry> entries;
		synchronized (tabList) {
			entries = new ArrayList<TabEntry>(tabList.values());
		}
		final CraftScoreboard board = getScoreboard() instanceof CraftScoreboard ? (CraftScoreboard) getScoreboard() : null;
		entries.sort((a, b) -> {
			boolean sa = "SPECTATOR".equals(a.gameMode), sb = "SPECTATOR".equals(b.gameMode);
			if (sa != sb) return sa ? 1 : -1;
			String ta = teamName(board, a.name), tb = teamName(board, b.name);
			if (!ta.equals(tb)) return ta.compareTo(tb);
			return a.name.compareTo(b.name);
		});
		List<String> names = new ArrayList<String>();
		for (TabEntry e : entries) {
			if (e.display != null) {
				names.add(e.display);
				continue;
			}
			CraftTeam team = board == null ? null : board.getEntryTeam(e.name);
			names.add(team == null ? e.name : team.getPrefix() + e.name + team.getSuffix());
		}
		return names;
	}

	private static String teamName(CraftScoreboard board, String name) {
		CraftTeam team = board == null || name == null ? null : board.getEntryTeam(name);
		return team == null ? "" : team.getName();
	}

	// ---- state ----

	/**
	 * Moves the player there at once; an open inventory is closed first, and PlayerChangedWorldEvent follows a
	 * change of world.
	 */
	@Override
	public boolean teleport(Location location) {
		if (location == null || location.getWorld() == null) throw new IllegalArgumentException("Location and its world cannot be null");
		World from = getWorld();
		if (hasOpenInventory()) closeInventory();
		setLocation(location);
		if (!listed && isOnline()) joined();
		if (from != null && from != location.getWorld()) Bukkit.getPluginManager().callEvent(new PlayerChangedWorldEvent(this));
		return true;
	}

	/** Creative and spectator players may fly (spectators always do); the others' flight stops. */
	@Override
	public void setGameMode(GameMode mode) {
		if (mode == null) throw new IllegalArgumentException("Mode cannot be null");
		if (mode == getGameMode()) return;
		super.setGameMode(mode);
		allowFlight = mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR;
		flying = mode == GameMode.SPECTATOR || (allowFlight && flying);
		for (CraftPlayer p : allListed()) p.sendPacket(new PacketPlayOutPlayerInfo(EnumPlayerInfoAction.UPDATE_GAME_MODE, handle));
	}

	@Override
	public boolean isFlying() {
		return flying;
	}

	@Override
	public void setFlying(boolean value) {
		if (value && !allowFlight) throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
		flying = value;
	}

	@Override
	public boolean getAllowFlight() {
		return allowFlight;
	}

	@Override
	public void setAllowFlight(boolean flight) {
		if (!flight) flying = false;
		allowFlight = flight;
	}

	@Override
	public float getWalkSpeed() {
		return walkSpeed;
	}

	@Override
	public void setWalkSpeed(float value) {
		checkSpeed(value);
		walkSpeed = value;
	}

	@Override
	public float getFlySpeed() {
		return flySpeed;
	}

	@Override
	public void setFlySpeed(float value) {
		checkSpeed(value);
		flySpeed = value;
	}

	private static void checkSpeed(float value) {
		if (value < -1 || value > 1) throw new IllegalArgumentException(value + " is too " + (value < -1 ? "low" : "high") + "; the speed must be between -1 and 1");
	}

	@Override
	public int getLevel() {
		return level;
	}

	@Override
	public void setLevel(int level) {
		this.level = level;
	}

	@Override
	public float getExp() {
		return exp;
	}

	@Override
	public void setExp(float exp) {
		this.exp = exp;
	}

	@Override
	public int getFoodLevel() {
		return foodLevel;
	}

	@Override
	public void setFoodLevel(int value) {
		foodLevel = value;
	}

	/**
	 * Adds exhaustion (survival and adventure only); each 4 takes a point of saturation, or when there is none a
	 * food point (FoodLevelChangeEvent).
	 */
	public void exhaust(float amount) {
		if (getGameMode() == GameMode.CREATIVE || getGameMode() == GameMode.SPECTATOR) return;
		exhaustion = Math.min(exhaustion + amount, 40);
		while (exhaustion >= 4) {
			exhaustion -= 4;
			if (saturation > 0) {
				saturation = Math.max(saturation - 1, 0);
			} else if (foodLevel > 0) {
				FoodLevelChangeEvent event = new FoodLevelChangeEvent(this, Math.max(foodLevel - 1, 0));
				Bukkit.getPluginManager().callEvent(event);
				if (!event.isCancelled()) foodLevel = event.getFoodLevel();
			}
		}
	}

	@Override
	public void setPlayerTime(long time, boolean relative) {
		playerTime = time;
		playerTimeRelative = relative;
	}

	@Override
	public void resetPlayerTime() {
		setPlayerTime(0, true);
	}

	/** The time of day the player sees. */
	public long getPlayerTime() {
		World world = getWorld();
		return playerTimeRelative && world instanceof CraftWorld ? ((CraftWorld) world).getFullTime() + playerTime : playerTime;
	}

	@Override
	public void setPlayerWeather(WeatherType type) {
		playerWeather = type;
	}

	@Override
	public void resetPlayerWeather() {
		playerWeather = null;
	}

	@Override
	public Scoreboard getScoreboard() {
		if (scoreboard == null) scoreboard = server.getScoreboardManager().getMainScoreboard();
		return scoreboard;
	}

	@Override
	public void setScoreboard(Scoreboard scoreboard) {
		if (scoreboard == null) throw new IllegalArgumentException("Scoreboard cannot be null");
		this.scoreboard = scoreboard;
	}

	/** The stand-in's client always shows the server's inventory, so there is nothing to resend. */
	@Override
	public void updateInventory() {
	}

	@Override
	public void setCompassTarget(Location location) {
		compassTarget = location == null ? null : location.clone();
	}

	public Location getCompassTarget() {
		return compassTarget == null ? (getWorld() == null ? null : getWorld().getSpawnLocation()) : compassTarget.clone();
	}

	// ---- damage and death ----

	@Override
	protected void damaged(double damage) {
		exhaust(0.1F);
	}

	/**
	 * Health 0: the death message goes to everyone, the inventory drops (unless the world keeps inventories), and the
	 * player respawns at the default world's spawn with full health and food.
	 */
	@Override
	protected void die() {
		server.broadcastMessage(getName() + " " + deathMessage());
		CraftWorld world = getWorld();
		if (world != null && !world.isGameRuleTrue("keepInventory")) {
			for (ItemStack item : getInventory().getContents()) if (item != null) world.dropItemNaturally(getLocation(), item);
			getInventory().clear();
			level = 0;
			exp = 0;
		}
		for (org.bukkit.potion.PotionEffect effect : getActivePotionEffects()) removePotionEffect(effect.getType());
		setHealth(getMaxHealth());
		foodLevel = 20;
		saturation = 5;
		exhaustion = 0;
		CraftWorld spawn = server.getDefaultWorld();
		teleport(spawn != null ? spawn.getSpawnLocation() : getLocation());
	}

	private String deathMessage() {
		Entity killer = getLastDamager();
		if (killer instanceof Projectile && ((Projectile) killer).getShooter() instanceof Player)
			return "was shot by " + ((Player) ((Projectile) killer).getShooter()).getName();
		if (killer instanceof Player) return "was slain by " + ((Player) killer).getName();
		DamageCause cause = getLastDamageCause();
		if (cause == DamageCause.VOID) return "fell out of the world";
		if (cause == DamageCause.FALL) return "hit the ground too hard";
		if (cause == DamageCause.BLOCK_EXPLOSION || cause == DamageCause.ENTITY_EXPLOSION) return "blew up";
		return "died";
	}

	/**
	 * One tick of the player: below y -64 the void hurts (4 a tick); with food of 18 or more, health comes back one
	 * point every 80 ticks (naturalRegeneration).
	 */
	@Override
	public void tick() {
		if (!isOnline()) return;
		ticks++;
		Location l = getLocation();
		if (l != null && l.getY() < -64) damage(4, DamageCause.VOID);
		CraftWorld world = getWorld();
		if (ticks % 80 == 0 && foodLevel >= 18 && getHealth() > 0 && getHealth() < getMaxHealth() && world != null && world.isGameRuleTrue("naturalRegeneration")) {
			setHealth(Math.min(getMaxHealth(), getHealth() + 1));
			exhaust(6);
		}
	}

	// ---- the player's actions (console and tests) ----

	/**
	 * The player types a line: one starting with '/' runs a command (PlayerCommandPreprocessEvent, then the command
	 * unless cancelled); anything else is chat (AsyncPlayerChatEvent, then each recipient is sent the formatted line
	 * and the console prints it).
	 */
	public void chat(String text) {
		if (text == null || text.isEmpty()) return;
		if (text.startsWith("/")) {
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(this, text);
			Bukkit.getPluginManager().callEvent(event);
			if (event.isCancelled()) return;
			server.dispatchCommand(event.getPlayer(), event.getMessage().substring(1));
			return;
		}
		Set<Player> recipients = new LinkedHashSet<Player>(server.getOnlinePlayers());
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(!server.isPrimaryThread(), this, text, recipients);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled()) return;
		String line = String.format(event.getFormat(), event.getPlayer().getDisplayName(), event.getMessage());
		for (Player p : event.getRecipients()) p.sendMessage(line);
		server.getConsoleSender().sendMessage(line);
	}

	/**
	 * A click in the open window (the player's own when none is open), raw slot -999 outside it:
	 * InventoryClickEvent with the action the click makes, then, unless cancelled, the items move as in the game
	 * (left click picks up or puts down the cursor's stack, right click half or one, shift moves the stack to the
	 * other inventory).
	 */
	public void click(int rawSlot, ClickType type) {
		CraftInventoryView view = getOpenInventory();
		if (rawSlot != InventoryView.OUTSIDE && (rawSlot < 0 || rawSlot >= view.countSlots()))
			throw new IllegalArgumentException("No slot " + rawSlot + " in the open window (0-" + (view.countSlots() - 1) + ")");
		InventoryAction action = actionOf(view, rawSlot, type);
		InventoryClickEvent event = new InventoryClickEvent(view, view.getSlotType(rawSlot), rawSlot, type, action);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled() || getOpenInventory() != view) return;
		perform(view, rawSlot, action);
	}

	private static int maxStack(ItemStack item) {
		return Math.min(item.getType().getMaxStackSize(), 64);
	}

	private InventoryAction actionOf(CraftInventoryView view, int rawSlot, ClickType type) {
		ItemStack current = view.getItem(rawSlot);
		ItemStack cursor = view.getCursor();
		if (rawSlot == InventoryView.OUTSIDE) {
			if (cursor == null) return InventoryAction.NOTHING;
			return type.isRightClick() ? InventoryAction.DROP_ONE_CURSOR : InventoryAction.DROP_ALL_CURSOR;
		}
		if (type.isShiftClick()) return current == null ? InventoryAction.NOTHING : InventoryAction.MOVE_TO_OTHER_INVENTORY;
		if (!type.isLeftClick() && !type.isRightClick()) return InventoryAction.UNKNOWN;
		boolean right = type.isRightClick();
		if (current == null && cursor == null) return InventoryAction.NOTHING;
		if (cursor == null) return right ? InventoryAction.PICKUP_HALF : InventoryAction.PICKUP_ALL;
		if (current == null) return right ? InventoryAction.PLACE_ONE : InventoryAction.PLACE_ALL;
		if (current.isSimilar(cursor)) {
			int room = maxStack(current) - current.getAmount();
			if (room <= 0) return InventoryAction.NOTHING;
			if (right) return InventoryAction.PLACE_ONE;
			return cursor.getAmount() <= room ? InventoryAction.PLACE_ALL : InventoryAction.PLACE_SOME;
		}
		return InventoryAction.SWAP_WITH_CURSOR;
	}

	private static ItemStack amount(ItemStack item, int amount) {
		if (item == null || amount <= 0) return null;
		ItemStack copy = item.clone();
		copy.setAmount(amount);
		return copy;
	}

	private void perform(CraftInventoryView view, int rawSlot, InventoryAction action) {
		ItemStack current = view.getItem(rawSlot);
		ItemStack cursor = view.getCursor();
		switch (action) {
		case PICKUP_ALL:
			if (current == null) return;
			view.setCursor(current);
			view.setItem(rawSlot, null);
			break;
		case PICKUP_HALF:
			if (current == null) return;
			int half = (current.getAmount() + 1) / 2;
			view.setCursor(amount(current, half));
			view.setItem(rawSlot, amount(current, current.getAmount() - half));
			break;
		case PLACE_ALL:
		case PLACE_SOME:
			if (cursor == null) return;
			if (current == null) {
				int put = Math.min(cursor.getAmount(), maxStack(cursor));
				view.setItem(rawSlot, amount(cursor, put));
				view.setCursor(amount(cursor, cursor.getAmount() - put));
			} else if (current.isSimilar(cursor)) {
				int put = Math.min(cursor.getAmount(), maxStack(current) - current.getAmount());
				view.setItem(rawSlot, amount(current, current.getAmount() + put));
				view.setCursor(amount(cursor, cursor.getAmount() - put));
			}
			break;
		case PLACE_ONE:
			if (cursor == null) return;
			if (current == null) view.setItem(rawSlot, amount(cursor, 1));
			else if (current.isSimilar(cursor) && current.getAmount() < maxStack(current)) view.setItem(rawSlot, amount(current, current.getAmount() + 1));
			else return;
			view.setCursor(amount(cursor, cursor.getAmount() - 1));
			break;
		case SWAP_WITH_CURSOR:
			view.setItem(rawSlot, cursor);
			view.setCursor(current);
			break;
		case DROP_ALL_CURSOR:
			view.setCursor(null);
			dropItem(cursor);
			break;
		case DROP_ONE_CURSOR:
			view.setCursor(amount(cursor, cursor.getAmount() - 1));
			dropItem(amount(cursor, 1));
			break;
		case MOVE_TO_OTHER_INVENTORY:
			if (current == null) return;
			int left = merge(view, current, shiftTargets(view, rawSlot));
			view.setItem(rawSlot, amount(current, left));
			break;
		default:
			break;
		}
	}

	/** The raw slots a shift click sends the item to, in the order the game fills them. */
	private static List<Integer> shiftTargets(CraftInventoryView view, int rawSlot) {
		List<Integer> slots = new ArrayList<Integer>();
		if (view.isCrafting()) {
			if (rawSlot >= 9 && rawSlot < 36) for (int i = 36; i < 45; i++) slots.add(i);
			else if (rawSlot >= 36 && rawSlot < 45) for (int i = 9; i < 36; i++) slots.add(i);
			else for (int i = 9; i < 45; i++) slots.add(i);
			return slots;
		}
		int top = view.getTopInventory().getSize();
		if (rawSlot < top) for (int i = top + 35; i >= top; i--) slots.add(i);
		else for (int i = 0; i < top; i++) slots.add(i);
		return slots;
	}

	/** Puts the stack into the slots (similar stacks first, then empty slots); gives the amount that did not fit. */
	private static int merge(CraftInventoryView view, ItemStack item, List<Integer> slots) {
		int left = item.getAmount();
		for (int slot : slots) {
			if (left <= 0) break;
			ItemStack in = view.getItem(slot);
			if (in == null || !in.isSimilar(item)) continue;
			int put = Math.min(left, maxStack(in) - in.getAmount());
			if (put <= 0) continue;
			view.setItem(slot, amount(in, in.getAmount() + put));
			left -= put;
		}
		for (int slot : slots) {
			if (left <= 0) break;
			if (view.getItem(slot) != null) continue;
			int put = Math.min(left, maxStack(item));
			view.setItem(slot, amount(item, put));
			left -= put;
		}
		return left;
	}

	/** Selects a hot bar slot (0-8): PlayerItemHeldEvent, then the slot unless cancelled. */
	public void holdSlot(int slot) {
		if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive: " + slot);
		int previous = getInventory().getHeldItemSlot();
		if (previous == slot) return;
		PlayerItemHeldEvent event = new PlayerItemHeldEvent(this, slot);
		Bukkit.getPluginManager().callEvent(event);
		if (!event.isCancelled()) getInventory().setHeldItemSlot(slot);
	}

	/**
	 * A right click with the held item, on the block or in the air: PlayerInteractEvent (hand HAND); then, unless
	 * the use of the block is denied, a chest or ender chest opens; a held bow, unless its use is denied, is drawn
	 * fully and shot.
	 */
	public PlayerInteractEvent use(Block block) {
		ItemStack held = getItemInHand();
		ItemStack item = held == null || held.getType() == Material.AIR ? null : held;
		PlayerInteractEvent event = new PlayerInteractEvent(this, block == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK, block,
				block == null ? null : BlockFace.UP, EquipmentSlot.HAND);
		Bukkit.getPluginManager().callEvent(event);
		if (block != null && event.useInteractedBlock() != org.bukkit.event.Event.Result.DENY && getGameMode() != GameMode.SPECTATOR) {
			Material type = block.getType();
			if (type == Material.CHEST || type == Material.TRAPPED_CHEST) {
				BlockState state = block.getState();
				if (state instanceof Chest) openInventory(((Chest) state).getInventory());
			} else if (type == Material.ENDER_CHEST) {
				openInventory(getEnderChest());
			}
		}
		if (item != null && item.getType() == Material.BOW && event.useItemInHand() != org.bukkit.event.Event.Result.DENY
				&& getGameMode() != GameMode.SPECTATOR) shootBow();
		return event;
	}

	/**
	 * Shoots an arrow at full force along the look (one arrow of the inventory is used up, none in creative mode,
	 * none shot without one): EntityShootBowEvent; unless cancelled, the projectile it holds flies (a listener may
	 * have swapped the arrow for another entity).
	 */
	private void shootBow() {
		ItemStack[] contents = getInventory().getContents();
		int slot = 0;
		while (slot < contents.length && (contents[slot] == null || contents[slot].getType() != Material.ARROW)) slot++;
		boolean creative = getGameMode() == GameMode.CREATIVE;
		if (slot == contents.length && !creative) return;
		Location eye = getLocation().add(0, 1.62, 0);
		CraftArrow arrow = new CraftArrow(server, getWorld(), eye);
		arrow.setShooter(this);
		arrow.setVelocity(getWorld().shootVelocity(eye.getDirection(), 3.0F, 1.0F));
		org.bukkit.event.entity.EntityShootBowEvent event = new org.bukkit.event.entity.EntityShootBowEvent(this, arrow);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled()) return;
		if (event.getProjectile() == arrow) getWorld().addEntity(arrow, org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason.CUSTOM);
		if (!creative) getInventory().setItem(slot, amount(contents[slot], contents[slot].getAmount() - 1));
	}

	/**
	 * Breaks the block (not in adventure or spectator mode): BlockBreakEvent; unless cancelled the block becomes air
	 * and drops its item (not in creative mode, not when the event said no drops) and a chest its contents.
	 */
	public boolean breakBlock(Block block) {
		if (getGameMode() == GameMode.ADVENTURE || getGameMode() == GameMode.SPECTATOR) {
			print("cannot break blocks in " + getGameMode() + " mode");
			return false;
		}
		if (block.getType() == Material.AIR) return false;
		BlockBreakEvent event = new BlockBreakEvent(block, this);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled()) return false;
		List<ItemStack> drops = new ArrayList<ItemStack>();
		BlockState state = block.getState();
		if (state instanceof Chest) for (ItemStack item : ((Chest) state).getInventory().getContents()) if (item != null) drops.add(item.clone());
		if (state instanceof Chest) ((Chest) state).getInventory().clear();
		if (event.isDropItems() && getGameMode() != GameMode.CREATIVE) {
			ItemStack drop = dropOf(block);
			if (drop != null) drops.add(drop);
		}
		block.setType(Material.AIR);
		Location center = block.getLocation().add(0.5, 0.5, 0.5);
		for (ItemStack item : drops) ((CraftWorld) block.getWorld()).dropItemNaturally(center, item);
		exhaust(0.005F);
		return true;
	}

	/** The item a broken block drops (the usual cases), or null. */
	private static ItemStack dropOf(Block block) {
		String name = block.getType().name();
		if (name.equals("STONE") && block.getData() == 0) return new ItemStack(Material.COBBLESTONE);
		if (name.equals("GRASS")) return new ItemStack(Material.DIRT);
		if (name.equals("SIGN_POST") || name.equals("WALL_SIGN")) return new ItemStack(Material.SIGN);
		if (name.contains("WATER") || name.contains("LAVA") || name.contains("GLASS") || name.startsWith("LEAVES") || name.equals("ICE")
				|| name.equals("FIRE") || name.equals("BEDROCK") || name.equals("BARRIER") || name.equals("LONG_GRASS")
				|| name.equals("DEAD_BUSH") || name.equals("SNOW") || name.equals("AIR")) return null;
		return new ItemStack(block.getType(), 1, block.getData());
	}

	private static boolean replaceable(Material type) {
		String name = type.name();
		return type == Material.AIR || name.contains("WATER") || name.contains("LAVA") || name.equals("LONG_GRASS") || name.equals("DEAD_BUSH")
				|| name.equals("SNOW") || name.equals("FIRE") || name.equals("VINE") || name.equals("DOUBLE_PLANT");
	}

	/**
	 * Places a block of the material there (not in adventure or spectator mode; only into air, liquid or grass):
	 * the block is set, then BlockPlaceEvent (against the block below, with the held item); a cancelled placement
	 * puts the old block back, otherwise the held item of that material is used up (not in creative mode). A placed
	 * sign opens the player's sign editor on it.
	 */
	public boolean placeBlock(Block block, Material material) {
		if (material == null || !material.isBlock()) throw new IllegalArgumentException("Not a block: " + material);
		if (getGameMode() == GameMode.ADVENTURE || getGameMode() == GameMode.SPECTATOR) {
			print("cannot place blocks in " + getGameMode() + " mode");
			return false;
		}
		if (!replaceable(block.getType())) {
			print("cannot place at " + block.getX() + " " + block.getY() + " " + block.getZ() + ": " + block.getType() + " is there");
			return false;
		}
		BlockState replaced = block.getState();
		ItemStack held = getItemInHand();
		byte data = held != null && held.getType() == material ? (byte) held.getDurability() : 0;
		block.setTypeIdAndData(material.getId(), data, true);
		BlockPlaceEvent event = new BlockPlaceEvent(block, this, true);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled() || !event.canBuild()) {
			replaced.update(true);
			return false;
		}
		if (getGameMode() != GameMode.CREATIVE && held != null && held.getType() == material) {
			int slot = getInventory().getHeldItemSlot();
			getInventory().setItem(slot, amount(held, held.getAmount() - 1));
		}
		if (material == Material.SIGN_POST || material == Material.WALL_SIGN) openSignEditor((CraftWorld) block.getWorld(), block.getX(), block.getY(), block.getZ());
		return true;
	}

	/** The client's sign editor opens on the sign at that position (a placed sign, or EntityPlayer.openSign). */
	public void openSignEditor(CraftWorld world, int x, int y, int z) {
		signEditor = new Location(world, x, y, z);
		print("[sign editor] " + x + " " + y + " " + z);
	}

	/** Where the player's sign editor is open, or null. */
	public Location getOpenSignEditor() {
		return signEditor == null ? null : signEditor.clone();
	}

	/**
	 * The player finishes the sign editor with these four lines: only for the sign whose editor is open.
	 * SignChangeEvent, then the lines go onto the sign unless cancelled.
	 */
	public boolean writeSign(Block block, String[] lines) {
		Location at = block.getLocation();
		if (signEditor == null || !at.equals(signEditor)) {
			print("cannot edit the sign at " + block.getX() + " " + block.getY() + " " + block.getZ() + ": its editor is not open");
			return false;
		}
		signEditor = null;
		if (block.getType() != Material.SIGN_POST && block.getType() != Material.WALL_SIGN) {
			print("no sign at " + block.getX() + " " + block.getY() + " " + block.getZ());
			return false;
		}
		String[] text = new String[4];
		for (int i = 0; i < 4; i++) text[i] = lines != null && i < lines.length && lines[i] != null ? lines[i] : "";
		SignChangeEvent event = new SignChangeEvent(block, this, text);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled()) return false;
		BlockState state = block.getState();
		if (!(state instanceof Sign)) return false;
		for (int i = 0; i < 4; i++) ((Sign) state).setLine(i, event.getLine(i));
		state.update();
		return true;
	}

	/**
	 * The player walks there: PlayerMoveEvent (cancelled: the player stays), PlayerChangedWorldEvent when the world
	 * changes; landing more than 3 blocks lower hurts (FALL) and below y -64 the void hurts.
	 */
	public boolean moveTo(Location to) {
		if (to == null || to.getWorld() == null) throw new IllegalArgumentException("Location and its world cannot be null");
		Location from = getLocation();
		PlayerMoveEvent event = new PlayerMoveEvent(this, from, to.clone());
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled() || event.getTo() == null) return false;
		Location dest = event.getTo();
		setLocation(dest);
		if (from.getWorld() != dest.getWorld()) {
			Bukkit.getPluginManager().callEvent(new PlayerChangedWorldEvent(this));
		} else {
			double fall = from.getY() - dest.getY();
			if (fall > 3 && !flying && isOnGround()) damage(Math.ceil(fall - 3), DamageCause.FALL);
		}
		if (getLocation().getY() < -64) damage(4, DamageCause.VOID);
		return true;
	}

	@Override
	protected void opened(CraftInventoryView view) {
		print("[inventory] opened '" + view.getTitle() + "' (" + view.getTopInventory().getSize() + " slots)");
	}

	// ---- show ----

	/**
	 * What the console's "show" prints: location, game mode, health, food, level; flight and effects; the inventory,
	 * the open inventory (item names and lore) and the cursor; the scoreboard sidebar; the last title and action
	 * bar; the tab list. Colour codes are left out.
	 */
	public List<String> describe() {
		List<String> lines = new ArrayList<String>();
		Location l = getLocation();
		lines.add(getName() + (isOnline() ? "" : " (offline)") + " in " + (l == null || l.getWorld() == null ? "?" : l.getWorld().getName())
				+ String.format(" at %.2f, %.2f, %.2f (yaw %.1f, pitch %.1f)", l == null ? 0 : l.getX(), l == null ? 0 : l.getY(), l == null ? 0 : l.getZ(),
						l == null ? 0 : l.getYaw(), l == null ? 0 : l.getPitch())
				+ ", " + getGameMode() + ", health " + getHealth() + "/" + getMaxHealth() + ", food " + foodLevel + ", level " + level + " (exp " + exp + ")"
				+ (isOp() ? ", op" : ""));
		StringBuilder effects = new StringBuilder();
		for (org.bukkit.potion.PotionEffect e : getActivePotionEffects()) {
			effects.append(effects.length() == 0 ? "" : ", ").append(e.getType().getName()).append(' ').append(e.getAmplifier() + 1).append(" (")
					.append(e.getDuration()).append(" ticks)");
		}
		lines.add("flying " + flying + " (allowed " + allowFlight + "), effects: " + (effects.length() == 0 ? "none" : effects));
		lines.add("inventory (held slot " + getInventory().getHeldItemSlot() + "):");
		addItems(lines, getInventory());
		CraftInventoryView view = getOpenInventory();
		if (view.isCrafting()) {
			lines.add("open inventory: none");
		} else {
			lines.add("open inventory: '" + ChatColor.stripColor(view.getTitle()) + "' (" + view.getTopInventory().getSize() + " slots):");
			addItems(lines, view.getTopInventory());
		}
		ItemStack cursor = view.getCursor();
		if (cursor != null) lines.add("cursor: " + describe(cursor));
		Scoreboard board = getScoreboard();
		List<String> sidebar = board instanceof CraftScoreboard ? ((CraftScoreboard) board).getSidebarLines() : new ArrayList<String>();
		if (sidebar.isEmpty()) {
			lines.add("sidebar: none");
		} else {
			lines.add("sidebar: " + ChatColor.stripColor(sidebar.get(0)));
			for (int i = 1; i < sidebar.size(); i++) lines.add("  " + ChatColor.stripColor(sidebar.get(i)));
		}
		lines.add("title: " + (lastTitle == null ? "none" : ChatColor.stripColor(lastTitle.toString())));
		lines.add("action bar: " + (lastActionBar == null ? "none" : ChatColor.stripColor(lastActionBar)));
		StringBuilder tab = new StringBuilder();
		for (String name : getTabList()) tab.append(tab.length() == 0 ? "" : ", ").append(ChatColor.stripColor(name));
		lines.add("tab list: " + (tab.length() == 0 ? "none" : tab));
		return lines;
	}

	private static void addItems(List<String> lines, Inventory inventory) {
		ItemStack[] contents = inventory.getContents();
		boolean any = false;
		for (int i = 0; i < contents.length; i++) {
			if (contents[i] == null) continue;
			lines.add("  " + i + ": " + describe(contents[i]));
			any = true;
		}
		if (!any) lines.add("  (empty)");
	}

	/** TYPE[:data] xN "name" [lore: "a" | "b"] [enchantments]. */
	public static String describe(ItemStack item) {
		StringBuilder s = new StringBuilder(item.getType().name());
		if (item.getDurability() != 0) s.append(':').append(item.getDurability());
		s.append(" x").append(item.getAmount());
		ItemMeta meta = item.hasItemMeta() ? item.getItemMeta() : null;
		if (meta != null && meta.hasDisplayName()) s.append(" \"").append(ChatColor.stripColor(meta.getDisplayName())).append('"');
		if (meta != null && meta.hasLore()) {
			s.append(" lore:");
			boolean first = true;
			for (String line : meta.getLore()) {
				s.append(first ? " \"" : " | \"").append(ChatColor.stripColor(line)).append('"');
				first = false;
			}
		}
		for (Map.Entry<Enchantment, Integer> e : item.getEnchantments().entrySet()) s.append(" [").append(e.getKey().getName()).append(' ').append(e.getValue()).append(']');
		return s.toString();
	}

	// ---- identity ----

	/** Same UUID and, for two online players, the same entity. */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof org.bukkit.OfflinePlayer)) return false;
		org.bukkit.OfflinePlayer other = (org.bukkit.OfflinePlayer) o;
		if (!getUniqueId().equals(other.getUniqueId())) return false;
		return !(other instanceof CraftPlayer) || ((CraftPlayer) other).getEntityId() == getEntityId();
	}

	@Override
	public int hashCode() {
		return getUniqueId().hashCode();
	}

	@Override
	public String toString() {
		return "CraftPlayer{name=" + getName() + "}";
	}

	/** A title the player was sent. */
	public static final class Title {
		public final String title;
		public final String subtitle;

		Title(String title, String subtitle) {
			this.title = title;
			this.subtitle = subtitle;
		}

		@Override
		public String toString() {
			return subtitle.isEmpty() ? title : title + " / " + subtitle;
		}
	}

	/** One entry of the client's tab list. */
	private static final class TabEntry {
		final String name;
		String display;
		String gameMode;

		TabEntry(String name, String display, String gameMode) {
			this.name = name == null ? "" : name;
			this.display = display;
			this.gameMode = gameMode;
		}
	}
}
