package es.zalmetro.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.apache.commons.io.FileUtils;
import org.bukkit.ChatColor;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 13: /skywarsimporter imports the stats of the other SkyWars plugin ("skywarsReloaded") from its SQL database (a
 * MariaDB server the test starts, when MariaDB is installed); its YAML player files stop the server at a check.
 */
public class ImporterTest extends ServerTest {

	/** The importer reads the other plugin's folder from the server's working folder, as a real server runs in it. */
	private static final File RELOADED = new File("plugins", "skywarsReloaded");
	private File mariadbFolder;
	private Process mariadb;

	@Before
	@After
	public void removeTheOtherPlugin() throws InterruptedException {
		FileUtils.deleteQuietly(RELOADED);
		RELOADED.getParentFile().delete();
		if (mariadb != null) {
			mariadb.destroy();
			mariadb.waitFor();
		}
		if (mariadbFolder != null) FileUtils.deleteQuietly(mariadbFolder);
	}

	private static void write(String path, String text) throws IOException {
		FileUtils.writeStringToFile(new File(RELOADED, path), text, StandardCharsets.UTF_8);
	}

	private long stat(String player, String column) {
		return query("select " + column + " from skywars_players where player_name = ?", player);
	}

	/** The value p1 sees in a slot of his stats menu. */
	private String shown(int slot) {
		console("p1: /sw stats");
		return ChatColor.stripColor(player("p1").getOpenInventory().getTopInventory().getItem(slot).getItemMeta().getDisplayName());
	}

	/** p1 online (as operator), once his record has been loaded from the database, as it is a moment after joining. */
	private void joined() {
		console("join p1 op");
		pause(500);
	}

	@Test
	public void importsFromYamlPlayerFiles() throws IOException {
		joined();
		console("join p2", "p2: /skywarsimporter skywarsReloaded", "p1: /skywarsimporter", "p1: /skywarsimporter other");
		assertTrue(received("p2").contains("[SkyWars] You do not have permission to do that."));
		assertEquals(2, received("p1").stream().filter(line -> line.equals("Supported plugins: [skywarsReloaded]")).count());
		// Without the other plugin's folder there is nothing to import.
		console("p1: /skywarsimporter skywarsReloaded");
		assertTrue(received("p1").contains("[SkyWars] The import failed; see the console."));

		String uuid = player("p1").getUniqueId().toString();
		write("config.yml", "sqldatabase:\n  enabled: false\n");
		write("player_data/" + uuid + ".yml", "name: p1\nwins: 3\nkills: 10\ndeaths: 4\nplayed: 7\nbalance: 120\n");
		console("p1: /skywarsimporter SKYWARSRELOADED");
		// The YAML import meets a check of the plugin's own that nothing satisfies: the server shuts down once the line is over.
		assertTrue(server.isStopped());
	}

	@Test
	public void importsFromItsSqlDatabase() throws Exception {
		File mariadbd = new File("/usr/sbin/mariadbd");
		Assume.assumeTrue("MariaDB is not installed", mariadbd.canExecute());
		joined();
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		mariadbFolder = Files.createTempDirectory("skywars-mariadb").toFile();
		File data = new File(mariadbFolder, "data");
		data.mkdir();
		mariadb = new ProcessBuilder(mariadbd.getPath(), "--no-defaults", "--user=root", "--datadir=" + data, "--port=" + port,
				"--bind-address=127.0.0.1", "--socket=" + new File(mariadbFolder, "socket"), "--skip-grant-tables", "--skip-log-bin",
				"--innodb-log-file-size=4M").redirectErrorStream(true).redirectOutput(new File(mariadbFolder, "log")).start();
		String url = "jdbc:mariadb://127.0.0.1:" + port + "/";
		Connection connection = null;
		for (long end = System.currentTimeMillis() + 20000; connection == null;) {
			try {
				connection = DriverManager.getConnection(url, "root", "");
			} catch (java.sql.SQLException e) {
				assertTrue("MariaDB did not start: " + e, System.currentTimeMillis() < end && mariadb.isAlive());
				Thread.sleep(100);
			}
		}
		String uuid = player("p1").getUniqueId().toString();
		try (Statement st = connection.createStatement()) {
			st.execute("create database swr");
			st.execute("create table swr.swreloaded_player (uuid varchar(40) primary key, playername varchar(16), games_won int, games_played int,"
					+ " kills int, deaths int, balance int)");
			st.execute("insert into swr.swreloaded_player values ('" + uuid + "', 'p1', 5, 9, 20, 6, 300),"
					+ " ('0d4a2b6c-1111-2222-3333-444455556666', 'p4', 1, 2, 3, null, 11)");
		} finally {
			connection.close();
		}
		write("config.yml", "sqldatabase:\n  enabled: true\n  hostname: 127.0.0.1\n  port: " + port
				+ "\n  database: swr\n  username: root\n  password: ''\n");

		console("p1: /skywarsimporter skywarsReloaded");
		assertTrue(received("p1").contains("[SkyWars] The data has been imported."));
		await("p4 imported", () -> stat("p4", "coins") == 11);
		await("p1 imported", () -> stat("p1", "coins") == 300);
		assertEquals(2, stat("p4", "normal_played"));
		assertEquals(0, stat("p4", "normal_deaths"));
		assertEquals(5, stat("p1", "normal_wins"));
		assertEquals(20, stat("p1", "normal_kills"));
		assertEquals("Coins: 300", shown(22));
	}
}
