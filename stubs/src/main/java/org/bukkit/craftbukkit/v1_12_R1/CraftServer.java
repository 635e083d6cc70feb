package org.bukkit.craftbukkit.v1_12_R1;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.command.CraftCommandMap;
import org.bukkit.craftbukkit.v1_12_R1.command.CraftConsoleCommandSender;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftOfflinePlayer;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_12_R1.map.CraftMapView;
import org.bukkit.craftbukkit.v1_12_R1.plugin.CraftPluginLoader;
import org.bukkit.craftbukkit.v1_12_R1.plugin.CraftPluginManager;
import org.bukkit.craftbukkit.v1_12_R1.scheduler.CraftScheduler;
import org.bukkit.craftbukkit.v1_12_R1.scoreboard.CraftScoreboardManager;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.event.world.WorldUnloadEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.map.MapView;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.ScoreboardManager;

import com.mojang.api.ProfileServer;

/**
 * Stand-in for the Minecraft server (CraftBukkit's CraftServer): implements org.bukkit.Server over its parts (plugin
 * manager, scheduler, command map, services, messenger, worlds, players) in a server folder that is also the world
 * container. start() loads the plugins and the default world and enables the plugins; tick() runs one tick;
 * console(line) runs a console line; stop() disables the plugins, saves the worlds and lets another server start.
 * Everything the server prints goes to standard output and to a list (getOutput()).
 */
public class CraftServer implements Server {

	private final File serverFolder;
	private final ServerSettings settings;
	private final Logger logger;
	private final List<String> output = new ArrayList<String>();
	private final PrintStream stdout;
	private final PrintStream stderr;
	private final CraftPluginManager pluginManager = new CraftPluginManager(this);
	private final CraftPluginLoader pluginLoader;
	private final CraftScheduler scheduler;
	private final CraftCommandMap commandMap = new CraftCommandMap(this);
	private final CraftServicesManager servicesManager = new CraftServicesManager();
	private final CraftMessenger messenger = new CraftMessenger();
	private final CraftConsoleCommandSender consoleSender = new CraftConsoleCommandSender(this);
	private final Console console = new Console(this);
	private final Map<String, CraftWorld> worlds = new LinkedHashMap<String, CraftWorld>();
	private final List<CraftPlayer> online = new ArrayList<CraftPlayer>();
	private final Map<UUID, String> knownPlayers = new LinkedHashMap<UUID, String>();
	private final Set<UUID> ops = new HashSet<UUID>();
	private final Map<UUID, Map<String, Boolean>> permissions = new HashMap<UUID, Map<String, Boolean>>();
	private CraftScoreboardManager scoreboardManager;
	private short nextMapId;
	private Handler[] rootHandlers;
	private Thread mainThread;
	private int depth;
	private volatile boolean shutdownRequested;
	private volatile boolean stopping;
	private volatile boolean stopped;

	/** Prints log records as "[INFO] message" (WARN, ERROR) with their stack traces. */
	private final Handler consoleHandler = new Handler() {
		@Override
		public void publish(LogRecord record) {
			if (record.getLevel().intValue() < Level.INFO.intValue()) return;
			String level = record.getLevel() == Level.SEVERE ? "ERROR" : record.getLevel() == Level.WARNING ? "WARN" : "INFO";
			String message = new SimpleFormatter().formatMessage(record);
			for (String line : String.valueOf(message).split("\n", -1)) print("[" + level + "] " + ChatColor.stripColor(line));
			if (record.getThrown() != null) {
				StringWriter trace = new StringWriter();
				record.getThrown().printStackTrace(new PrintWriter(trace));
				for (String line : trace.toString().split("\r?\n")) print(line);
			}
		}

		@Override
		public void flush() {
		}

		@Override
		public void close() {
		}
	};

	/** A server in this folder (made when missing), with the settings of its server.yml; it becomes Bukkit's server. */
	public CraftServer(File serverFolder) {
		this.serverFolder = serverFolder.getAbsoluteFile();
		this.serverFolder.mkdirs();
		this.stdout = System.out;
		this.stderr = System.err;
		this.logger = Logger.getAnonymousLogger();
		// the server's log and Java's root log (libraries such as Ebean) both print to the server's output
		logger.setUseParentHandlers(false);
		logger.setLevel(Level.ALL);
		logger.addHandler(consoleHandler);
		try {
			this.settings = ServerSettings.load(this.serverFolder);
		} catch (IOException ex) {
			throw new UncheckedIOException("Cannot read " + new File(this.serverFolder, "server.yml"), ex);
		}
		YamlConfiguration cache = YamlConfiguration.loadConfiguration(new File(this.serverFolder, "usercache.yml"));
		for (String key : cache.getKeys(false)) knownPlayers.put(UUID.fromString(key), cache.getString(key));
		this.pluginLoader = new CraftPluginLoader(this, new File(this.serverFolder, "plugins"));
		this.scheduler = new CraftScheduler(logger);
		this.mainThread = Thread.currentThread();
		Bukkit.setServer(this);
		Logger root = Logger.getLogger("");
		rootHandlers = root.getHandlers();
		for (Handler h : rootHandlers) root.removeHandler(h);
		root.addHandler(consoleHandler);
		System.setOut(recorder(stdout));
		System.setErr(recorder(stderr));
	}

	/**
	 * Starts the server on the calling thread (which becomes the main thread): the profile look-up stand-in, the
	 * plugins (the stand-ins named, or those of server.yml when null; the jars in plugins/; the extra jars or
	 * classes folders), each one's onLoad, the default world "world", then each one's onEnable.
	 */
	public void start(List<String> standins, List<File> extraPlugins) {
		mainThread = Thread.currentThread();
		depth++;
		try {
			print("Starting the stand-in server " + getVersion() + " in " + serverFolder);
			try {
				int port = ProfileServer.start(settings.getProfilePort());
				System.setProperty("skywars.mojangApi", "http://127.0.0.1:" + port + "/users/profiles/minecraft/");
				print("Profile look-up on http://127.0.0.1:" + port + "/users/profiles/minecraft/");
			} catch (IOException ex) {
				logger.log(Level.WARNING, "Could not start the profile look-up on port " + settings.getProfilePort(), ex);
			}
			File pluginsFolder = new File(serverFolder, "plugins");
			pluginsFolder.mkdirs();
			List<File> files = CraftPluginLoader.jarsIn(pluginsFolder);
			if (extraPlugins != null) files.addAll(extraPlugins);
			pluginManager.addPlugins(pluginLoader.load(standins != null ? standins : settings.getStandins(), files));
			createWorld(new WorldCreator("world"));
			for (Plugin plugin : pluginManager.getPlugins()) pluginManager.enablePlugin(plugin);
			print("Done: " + pluginManager.getPlugins().length + " plugins, " + worlds.size() + " worlds");
		} finally {
			leave();
		}
	}

	// ---- running ----

	/** Runs one tick on the main thread: the due tasks of the scheduler, then the worlds. */
	public void tick() {
		checkRunning();
		depth++;
		try {
			scheduler.heartbeat();
			for (CraftWorld world : new ArrayList<CraftWorld>(worldList())) world.tick();
		} finally {
			leave();
		}
	}

	/** Runs n ticks at once. */
	public void tick(int n) {
		for (int i = 0; i < n && !stopped && !shutdownRequested; i++) tick();
	}

	/** Runs a console line now (see Console). */
	public void console(String line) {
		checkRunning();
		depth++;
		try {
			console.run(line);
		} finally {
			leave();
		}
	}

	/** The console that reads standard input (Main). */
	public Console getConsole() {
		return console;
	}

	private void checkRunning() {
		if (stopped) throw new IllegalStateException("The server has stopped");
	}

	private void leave() {
		depth--;
		if (depth == 0 && shutdownRequested && isPrimaryThread()) stop();
	}

	/** Stops at once on the main thread when nothing is running, else once the running tick or line is over. */
	@Override
	public void shutdown() {
		shutdownRequested = true;
		if (depth == 0 && isPrimaryThread()) stop();
	}

	public boolean isShutdownRequested() {
		return shutdownRequested;
	}

	public boolean isStopped() {
		return stopped;
	}

	/**
	 * Stops the server: disables the plugins (the last loaded first), lets the players go, saves the worlds, stops
	 * the scheduler and the profile look-up, and clears Bukkit's server so that another can start.
	 */
	public void stop() {
		if (stopping) return;
		stopping = true;
		shutdownRequested = true;
		print("Stopping the server");
		try {
			pluginManager.disablePlugins();
			for (CraftPlayer player : new ArrayList<CraftPlayer>(online)) quit(player);
			for (CraftWorld world : worldList()) {
				print("Saving world " + world.getName());
				try {
					world.save();
				} catch (Throwable ex) {
					logger.log(Level.SEVERE, "Could not save world " + world.getName(), ex);
				}
			}
			scheduler.shutdown(2000);
			ProfileServer.stop();
			pluginLoader.close();
			HandlerList.unregisterAll();
		} finally {
			print("Server stopped");
			System.setOut(stdout);
			System.setErr(stderr);
			Logger root = Logger.getLogger("");
			root.removeHandler(consoleHandler);
			for (Handler h : rootHandlers) root.addHandler(h);
			try {
				Field field = Bukkit.class.getDeclaredField("server");
				field.setAccessible(true);
				if (field.get(null) == this) field.set(null, null);
			} catch (Exception ex) {
				throw new IllegalStateException("Cannot clear Bukkit's server", ex);
			}
			stopped = true;
		}
	}

	// ---- output ----

	/** Prints a line to the server's output: standard output and the list getOutput() gives. */
	public void print(String line) {
		synchronized (output) {
			output.add(line);
		}
		stdout.println(line);
	}

	/** Every line printed so far (also what plugins wrote to System.out and System.err), oldest first. */
	public List<String> getOutput() {
		synchronized (output) {
			return new ArrayList<String>(output);
		}
	}

	/** A stream that writes through to the original one and records each line in the output. */
	private PrintStream recorder(final PrintStream original) {
		OutputStream tee = new OutputStream() {
			private final ByteArrayOutputStream line = new ByteArrayOutputStream();

			@Override
			public synchronized void write(int b) {
				original.write(b);
				if (b == '\n') {
					String text = new String(line.toByteArray(), StandardCharsets.UTF_8);
					if (text.endsWith("\r")) text = text.substring(0, text.length() - 1);
					synchronized (output) {
						output.add(text);
					}
					line.reset();
				} else {
					line.write(b);
				}
			}

			@Override
			public void flush() {
				original.flush();
			}
		};
		try {
			return new PrintStream(tee, true, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			throw new IllegalStateException(ex);
		}
	}

	// ---- players ----

	/**
	 * A client logs in: a new CraftPlayer (offline-mode UUID of the name), PlayerLoginEvent (a refusal prints the kick
	 * message and gives null), the online list, the default world's spawn, PlayerJoinEvent and its join message.
	 */
	public CraftPlayer join(String name, boolean op) {
		if (getPlayerExact(name) != null) {
			print(name + " is already online");
			return null;
		}
		UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		if (op) setOp(uuid, true);
		CraftPlayer player = new CraftPlayer(this, name, uuid);
		PlayerLoginEvent login = new PlayerLoginEvent(player);
		synchronized (online) {
			if (online.size() >= getMaxPlayers()) login.disallow(PlayerLoginEvent.Result.KICK_FULL, "The server is full!");
		}
		pluginManager.callEvent(login);
		if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
			print(name + " lost connection: " + ChatColor.stripColor(login.getKickMessage()));
			return null;
		}
		synchronized (online) {
			online.add(player);
			knownPlayers.put(uuid, name);
		}
		saveUserCache();
		player.teleport(getDefaultWorld().getSpawnLocation());
		print(name + "[/127.0.0.1] logged in at " + describe(player.getLocation()));
		PlayerJoinEvent event = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game");
		pluginManager.callEvent(event);
		if (event.getJoinMessage() != null && !event.getJoinMessage().isEmpty()) broadcastMessage(event.getJoinMessage());
		return player;
	}

	/** A client leaves: its open inventory is closed, PlayerQuitEvent, then it is no longer online. */
	public void quit(CraftPlayer player) {
		synchronized (online) {
			if (!online.contains(player)) return;
		}
		player.closeInventory();
		PlayerQuitEvent event = new PlayerQuitEvent(player, ChatColor.YELLOW + player.getName() + " left the game");
		pluginManager.callEvent(event);
		synchronized (online) {
			online.remove(player);
		}
		player.disconnected();
		print(player.getName() + " lost connection: Disconnected");
		if (event.getQuitMessage() != null && !event.getQuitMessage().isEmpty()) broadcastMessage(event.getQuitMessage());
	}

	/** The players who have ever joined, kept in usercache.yml (UUID: name) across restarts. */
	private void saveUserCache() {
		YamlConfiguration cache = new YamlConfiguration();
		synchronized (online) {
			for (Map.Entry<UUID, String> known : knownPlayers.entrySet()) cache.set(known.getKey().toString(), known.getValue());
		}
		try {
			cache.save(new File(serverFolder, "usercache.yml"));
		} catch (IOException ex) {
			logger.log(Level.WARNING, "Could not save usercache.yml", ex);
		}
	}

	private static String describe(org.bukkit.Location l) {
		return l == null ? "?" : "([" + (l.getWorld() == null ? "?" : l.getWorld().getName()) + "]" + l.getX() + ", " + l.getY() + ", " + l.getZ() + ")";
	}

	public boolean isOp(UUID id) {
		synchronized (ops) {
			return ops.contains(id);
		}
	}

	public void setOp(UUID id, boolean op) {
		synchronized (ops) {
			if (op) ops.add(id);
			else ops.remove(id);
		}
	}

	/** Sets one permission node (compared in lower case) of a player; it wins over being op. */
	public void setPermission(UUID id, String node, boolean value) {
		synchronized (permissions) {
			Map<String, Boolean> nodes = permissions.get(id);
			if (nodes == null) {
				nodes = new HashMap<String, Boolean>();
				permissions.put(id, nodes);
			}
			nodes.put(node.toLowerCase(Locale.ENGLISH), value);
		}
	}

	/** A node set for the player decides; otherwise an op has every permission and others none. */
	public boolean hasPermission(UUID id, String node) {
		synchronized (permissions) {
			Map<String, Boolean> nodes = permissions.get(id);
			Boolean value = nodes == null ? null : nodes.get(node.toLowerCase(Locale.ENGLISH));
			if (value != null) return value;
		}
		return isOp(id);
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		synchronized (online) {
			return Collections.unmodifiableList(new ArrayList<Player>(online));
		}
	}

	@Override
	public int getMaxPlayers() {
		return settings.getMaxPlayers();
	}

	@Override
	public Player getPlayer(String name) {
		Player exact = getPlayerExact(name);
		if (exact != null) return exact;
		String lower = name.toLowerCase(Locale.ENGLISH);
		Player found = null;
		int delta = Integer.MAX_VALUE;
		for (Player player : getOnlinePlayers()) {
			if (player.getName().toLowerCase(Locale.ENGLISH).startsWith(lower)) {
				int d = player.getName().length() - lower.length();
				if (d < delta) {
					found = player;
					delta = d;
				}
			}
		}
		return found;
	}

	@Override
	public Player getPlayerExact(String name) {
		for (Player player : getOnlinePlayers()) if (player.getName().equalsIgnoreCase(name)) return player;
		return null;
	}

	@Override
	public Player getPlayer(UUID id) {
		for (Player player : getOnlinePlayers()) if (player.getUniqueId().equals(id)) return player;
		return null;
	}

	/** The online player, else one who has joined before; null for a name the server never saw. */
	@Override
	public OfflinePlayer getOfflinePlayer(String name) {
		Player player = getPlayerExact(name);
		if (player != null) return player;
		synchronized (online) {
			for (Map.Entry<UUID, String> known : knownPlayers.entrySet()) {
				if (known.getValue().equalsIgnoreCase(name)) return new CraftOfflinePlayer(this, known.getValue(), known.getKey());
			}
		}
		return null;
	}

	/** The online player, else the player with this UUID (its name null when it never joined). */
	@Override
	public OfflinePlayer getOfflinePlayer(UUID id) {
		Player player = getPlayer(id);
		if (player != null) return player;
		synchronized (online) {
			return new CraftOfflinePlayer(this, knownPlayers.get(id), id);
		}
	}

	// ---- plugins, commands and services ----

	@Override
	public CraftPluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public CraftScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public CraftServicesManager getServicesManager() {
		return servicesManager;
	}

	@Override
	public CraftMessenger getMessenger() {
		return messenger;
	}

	public CraftCommandMap getCommandMap() {
		return commandMap;
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return consoleSender;
	}

	@Override
	public PluginCommand getPluginCommand(String name) {
		Command command = commandMap.getCommand(name);
		return command instanceof PluginCommand ? (PluginCommand) command : null;
	}

	/** Runs a command line (without '/') as the sender; a player's command line is printed. */
	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		if (sender instanceof Player) print(sender.getName() + " issued server command: /" + commandLine);
		return commandMap.dispatch(sender, commandLine);
	}

	@Override
	public int broadcastMessage(String message) {
		int count = 0;
		for (Player player : getOnlinePlayers()) {
			player.sendMessage(message);
			count++;
		}
		consoleSender.sendMessage(message);
		return count + 1;
	}

	/** A client asks for the server list entry: ServerListPingEvent, then the MOTD and player counts are printed. */
	public ServerListPingEvent ping() {
		ServerListPingEvent event = new ServerListPingEvent(settings.getMotd(), getOnlinePlayers().size(), getMaxPlayers());
		pluginManager.callEvent(event);
		for (String line : String.valueOf(event.getMotd()).split("\n", -1)) print("MOTD: " + ChatColor.stripColor(line));
		print("Players: " + event.getNumPlayers() + "/" + event.getMaxPlayers());
		return event;
	}

	// ---- worlds ----

	private List<CraftWorld> worldList() {
		synchronized (worlds) {
			return new ArrayList<CraftWorld>(worlds.values());
		}
	}

	/** The world made at start ("world"). */
	public CraftWorld getDefaultWorld() {
		List<CraftWorld> all = worldList();
		return all.isEmpty() ? null : all.get(0);
	}

	@Override
	public List<World> getWorlds() {
		return new ArrayList<World>(worldList());
	}

	@Override
	public World getWorld(String name) {
		synchronized (worlds) {
			return worlds.get(name.toLowerCase(Locale.ENGLISH));
		}
	}

	/** The loaded world of that name, or else the world loaded from (or made in) its folder, then WorldLoadEvent. */
	@Override
	public World createWorld(WorldCreator creator) {
		World existing = getWorld(creator.name());
		if (existing != null) return existing;
		CraftWorld world = new CraftWorld(this, creator);
		synchronized (worlds) {
			worlds.put(creator.name().toLowerCase(Locale.ENGLISH), world);
		}
		print("Preparing level \"" + creator.name() + "\"");
		pluginManager.callEvent(new WorldLoadEvent(world));
		return world;
	}

	@Override
	public boolean unloadWorld(String name, boolean save) {
		return unloadWorld(getWorld(name), save);
	}

	/** Refused for the default world and for a world with players in it, or when WorldUnloadEvent is cancelled. */
	@Override
	public boolean unloadWorld(World world, boolean save) {
		if (world == null || world == getDefaultWorld() || getWorld(world.getName()) != world) return false;
		if (!world.getPlayers().isEmpty()) return false;
		WorldUnloadEvent event = new WorldUnloadEvent(world);
		pluginManager.callEvent(event);
		if (event.isCancelled()) return false;
		if (save) world.save();
		synchronized (worlds) {
			worlds.remove(world.getName().toLowerCase(Locale.ENGLISH));
		}
		return true;
	}

	@Override
	public File getWorldContainer() {
		return serverFolder;
	}

	// ---- the rest ----

	@Override
	public String getName() {
		return "CraftBukkit";
	}

	@Override
	public String getVersion() {
		return "git-Spigot-standin (MC: 1.12.2)";
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, int size) {
		return createInventory(owner, size, InventoryType.CHEST.getDefaultTitle());
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		if (size % 9 != 0) throw new IllegalArgumentException("Chests must have a size that is a multiple of 9!");
		return new CraftInventory(size, title);
	}

	@Override
	public synchronized ScoreboardManager getScoreboardManager() {
		if (scoreboardManager == null) scoreboardManager = new CraftScoreboardManager();
		return scoreboardManager;
	}

	@Override
	public synchronized MapView createMap(World world) {
		return new CraftMapView(nextMapId++);
	}

	@Override
	public boolean isPrimaryThread() {
		return Thread.currentThread() == mainThread;
	}

	@Override
	public String toString() {
		return "CraftServer{serverName=" + getName() + ",serverVersion=" + getVersion() + ",minecraftVersion=1.12.2}";
	}
}
