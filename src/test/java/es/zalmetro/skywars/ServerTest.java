package es.zalmetro.skywars;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.commons.io.FileUtils;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.StandInServer;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.junit.After;
import org.junit.Before;

/**
 * Base of the job tests: the plugin as the stand-in server loads it from its plugin.yml (the
 * compiled classes folder, not on the test's own class path), with the Languages stand-in, in a
 * fresh server folder. Players and the console act through the server's console lines.
 */
public abstract class ServerTest {

	protected static final File PLUGIN = new File("target/classes");
	protected File folder;
	protected CraftServer server;

	@Before
	public void startServer() throws IOException {
		folder = Files.createTempDirectory("skywars-server").toFile();
		start();
	}

	@After
	public void stopServer() throws IOException {
		if (server != null && !server.isStopped()) server.stop();
		FileUtils.deleteQuietly(folder);
	}

	/** Starts (or, after stop, restarts) the server in the same folder. */
	protected void start() {
		server = StandInServer.start(folder, PLUGIN, standins());
		server.tick(2);
	}

	protected String[] standins() {
		return new String[] { "Languages" };
	}

	protected File dataFolder() {
		return new File(folder, "plugins/SkyWars");
	}

	/** Runs console lines: "join p1 op", "p1: /sw", a bare console command... */
	protected void console(String... lines) {
		for (String line : lines) server.console(line);
	}

	protected CraftPlayer player(String name) {
		return (CraftPlayer) server.getPlayerExact(name);
	}

	/** The lines the player was sent, colours stripped. */
	protected List<String> received(String name) {
		List<String> lines = new java.util.ArrayList<String>();
		for (String line : player(name).getReceived()) lines.add(org.bukkit.ChatColor.stripColor(line));
		return lines;
	}

	/** Ticks the server until the condition holds (work the plugin does on its own threads). */
	protected void await(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			server.tick();
			pause(20);
		}
	}

	/** Lets the plugin's own threads (saves on quit, economy changes) run while the server ticks. */
	protected void pause(long millis) {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			server.tick();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** A number read from the plugin's SQLite database, or -1 when the query finds no row. */
	protected long query(String sql, Object... args) {
		try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:sqlite:" + new File(dataFolder(), "SkyWars.db"));
				java.sql.PreparedStatement st = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) st.setObject(i + 1, args[i]);
			try (java.sql.ResultSet rs = st.executeQuery()) {
				return rs.next() ? rs.getLong(1) : -1;
			}
		} catch (java.sql.SQLException e) {
			return -1;
		}
	}

	protected boolean printed(String text) {
		for (String line : server.getOutput()) if (org.bukkit.ChatColor.stripColor(line).contains(text)) return true;
		return false;
	}

	/**
	 * Sets up a playable arena through /sws as the operator "admin" (joins if offline, quits again at the end):
	 * lobby and centre where createArena puts him (x 0, or id * 5000 with SCHEMATICS; y 100, z 0), teams 1..teams
	 * spawning 10 blocks apart along +x from there, 1 player per team, 2 to start, countdowns lobby 5 s, full 3 s,
	 * cells 2 s, game 300 s, finish delay 2 s. The lines of setup (console lines, e.g. "admin: /sws toggleLuckyMode
	 * a1", "admin: /sws setMaxPlayersPerTeam a1 2") run before the arena is saved with toggleEditMode.
	 */
	protected void createArena(String name, int teams, String... setup) {
		boolean joined = player("admin") == null;
		if (joined) console("join admin op");
		String sws = "admin: /sws ";
		console(sws + "createArena " + name, sws + "setLobby " + name, sws + "setCenter " + name);
		org.bukkit.Location base = player("admin").getLocation();
		for (int i = 1; i <= teams; i++) {
			player("admin").teleport(base.clone().add(10 * i, 0, 0));
			console(sws + "addTeam " + name + " team" + i);
		}
		console(sws + "setMaxPlayersPerTeam " + name + " 1", sws + "setMinPlayers " + name + " 2",
				sws + "setLobbyCountdown " + name + " 5", sws + "setFullCountdown " + name + " 3",
				sws + "setCellsCountdown " + name + " 2", sws + "setIngameCountdown " + name + " 300",
				sws + "setFinishDelay " + name + " 2");
		console(setup);
		console(sws + "toggleEditMode " + name);
		await("arena " + name + " saved", () -> received("admin").contains("[SkyWars] Arena " + name + " saved."));
		if (joined) console("quit admin");
	}

	/** An item as the plugin's files hold it (Base64 of Amount"n;EN";Material"id;Data"0). */
	@SuppressWarnings("deprecation")
	protected static String serialized(org.bukkit.Material type, int amount) {
		return java.util.Base64.getEncoder().encodeToString(("Amount\"" + amount + ";EN\";Material\"" + type.getId() + ";Data\"0").getBytes());
	}

	/** Puts a stack renamed to name (as an anvil renames it) into the player's hand. */
	protected void holdNamed(String player, org.bukkit.Material type, int amount, String name) {
		org.bukkit.inventory.ItemStack item = new org.bukkit.inventory.ItemStack(type, amount);
		org.bukkit.inventory.meta.ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		player(player).getInventory().setItemInHand(item);
	}

	/**
	 * Moves an arena made with createArena to the SCHEMATICS save system (restarting with FastAsyncWorldEdit), as id
	 * 1, so centred on x 5000 of the shared world MultiSkyWars. Its schematic holds the blocks given as {dx, dy, dz,
	 * type id} from the centre, written as a saved one is: capturing the whole box the plugin saves (1600 x 256 x
	 * 1600 blocks) takes minutes on the stand-in.
	 */
	protected void toSchematics(String name, int[]... blocks) throws IOException {
		server.stop();
		File arenas = new File(dataFolder(), "arenas");
		try (java.io.DataOutputStream out = new java.io.DataOutputStream(new java.io.FileOutputStream(new File(arenas, name + ".arena")))) {
			for (int[] block : blocks) {
				out.writeInt(1);
				for (int i = 0; i < 4; i++) out.writeInt(block[i]);
				out.writeByte(0);
			}
			out.writeInt(-1);
		}
		File file = new File(arenas, name + ".yml");
		org.bukkit.configuration.file.YamlConfiguration arena = org.bukkit.configuration.file.YamlConfiguration.loadConfiguration(file);
		arena.set("Id", 1);
		arena.save(file);
		file = new File(dataFolder(), "swConfig.yml");
		org.bukkit.configuration.file.YamlConfiguration config = org.bukkit.configuration.file.YamlConfiguration.loadConfiguration(file);
		config.set("saveSystem", "SCHEMATICS");
		config.save(file);
		server = StandInServer.start(folder, PLUGIN, "Languages", "FastAsyncWorldEdit", "WorldEdit");
		server.tick(2);
	}
}
