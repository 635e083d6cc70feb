package es.zalmetro.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

/** Job 32: bungee mode (a game server running one arena behind BungeeCord) and lobby servers. */
public class BungeeTest extends ServerTest {

	/** Sets a swConfig.yml value and restarts the server. */
	private void restartWith(String path, Object value) throws IOException {
		File file = new File(dataFolder(), "swConfig.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		config.set(path, value);
		config.save(file);
		server.stop();
		start();
	}

	@Test
	public void gameServerRunsItsArenaAndSendsPlayersToTheLobbyServer() throws IOException {
		createArena("bungee", 2);
		console("sws setBungeeLobby hub2");
		restartWith("bungee.bungeeMode", true);
		console("ping");
		assertTrue(printed("MOTD: Waiting"));
		assertTrue(printed("Players: 0/2"));

		console("join p1", "join p2", "join p3");
		assertTrue(received("p1").toString(), received("p1").contains("[SkyWars] p2 joined the game (2/2)"));
		assertFalse("join message hidden", received("p1").contains("p2 joined the game"));
		assertNull(player("p3"));
		assertTrue(printed("p3 lost connection: That arena is full."));
		console("join p4 op");
		assertNotNull("ops are let in", player("p4"));
		console("quit p4", "ping");
		assertTrue(printed("MOTD: Starting"));

		// A game: the full countdown (3 s), the cells (2 s) and 4 s of invincibility, then p1 kills
		// p2; after the finish delay (2 s) both are sent on.
		console("tick 190", "damage p2 100 by p1", "tick 50");
		assertTrue(received("p1").toString(), received("p1").contains("[SkyWars] p2 was killed by p1."));
		assertTrue(printed("[p1] [plugin message BungeeCord] Connect hub2"));
		assertTrue(printed("[p2] [plugin message BungeeCord] Connect hub2"));

		// Stopping the server with players in the arena sends each of them on, and the plugin is disabled whole.
		console("tick 100", "join p5", "join p6", "stop");
		assertTrue(printed("[p6] [plugin message BungeeCord] Connect hub2"));
		assertFalse(printed("Error occurred while disabling"));
	}

	@Test
	public void anArenaBeingSetUpTakesOnlyOps() throws IOException {
		restartWith("bungee.bungeeMode", true);
		console("ping", "join p1");
		assertTrue(printed("MOTD: Setting up"));
		assertTrue(printed("p1 lost connection: That arena is being set up."));
		console("join admin op", "tick 20");
		assertEquals("bungee", player("admin").getWorld().getName());
		assertTrue(received("admin").toString(), received("admin").contains("- Set the lobby: /sws setLobby bungee"));
		console("admin: /sws createArena a2");
		assertTrue(received("admin").contains("[SkyWars] You cannot create arenas in bungee mode."));
	}

	@Test
	public void lobbyServerMakesStatSignsButNoJoinSigns() throws IOException {
		restartWith("plugins.game", false);
		console("join p1 op", "place p1 3 100 3 SIGN_POST", "sign p1 3 100 3 [skywars]|a1",
				"place p1 5 100 3 SIGN_POST", "sign p1 5 100 3 [skyStat]|normalWins|1");
		assertEquals("[skywars]", ((Sign) server.getWorld("world").getBlockAt(3, 100, 3).getState()).getLine(0));
		assertEquals(1, received("p1").stream().filter(l -> l.equals("[SkyWars] Sign created.")).count());
		console("p1: /sws");
		assertFalse(received("p1").toString(), received("p1").stream().anyMatch(l -> ChatColor.stripColor(l).contains("SkyWars Setup")));
	}
}
