/*
 * Tests the /sw player commands on a server run by the shared base test. Each test sends console
 * lines, written "p1: ..." when a player sends them. It then checks the lines players received or
 * the console printed, the world players stand in, and their restored state. The helpers at the
 * top match those lines. arena() builds two-player arenas with 600-second countdowns, so an arena
 * starts only when forced or when a test ticks past the countdown.
 */
package es.zalmetro.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

/** Jobs 3 to 6: /sw help, join (by name, menu, at random), leave (and lobby, leave item), forceStart. */
public class PlayerCommandsTest extends ServerTest {

	/**
	 * These are the ten names the help must list, each with its node skywars.command.<name>. The
	 * array's length also sets the expected size of the full list: 2 + 10 + 1 = 13 lines.
	 */
	private static final String[] COMMANDS = { "join", "leave", "forceStart", "findMatch", "toggleGlobalChat", "kits",
			"extras", "stats", "lobby", "randomJoin" };

	/** A line the console was sent (not one of the players' lines the server also prints). */
	private boolean consoleGot(String line) {
		// Output lines carry colour codes, so they are stripped before the exact comparison; a
		// line that only contains the text does not match.
		return server.getOutput().stream().anyMatch(out -> ChatColor.stripColor(out).equals(line));
	}

	private boolean got(String player, String line) {
		// This is an exact match that includes the prefix, so a longer line holding the same words
		// is not counted.
		return received(player).contains("[SkyWars] " + line);
	}

	private long count(String player, String text) {
		// This counts every line containing the text, so a message sent twice, or to two players,
		// can be told from one sent once.
		return received(player).stream().filter(line -> line.contains(text)).count();
	}

	private String world(String player) {
		return player(player).getWorld().getName();
	}

	/** A solo arena of two that does not start on its own while a test runs. */
	private void arena(String name) {
		// Both countdowns are 600 seconds. The level then shows seconds left: 100 ticks at 20 a
		// second leaves 595.
		createArena(name, 2, "admin: /sws setLobbyCountdown " + name + " 600", "admin: /sws setFullCountdown " + name + " 600");
	}

	private void perms(String player, String... nodes) {
		// The "skywars." prefix is added here, so "command.join" grants skywars.command.join.
		for (String node : nodes) console("perm " + player + " skywars." + node);
	}

	@Test
	public void helpForPlayersAndTheConsole() {
		console("join p1 op", "p1: /sw");
		List<String> help = received("p1");
		assertTrue(help.toString(), help.contains("----------- SkyWars -----------"));
		// Each command is indented four spaces and followed by its node in brackets.
		for (String cmd : COMMANDS) assertTrue(cmd, help.contains("    " + cmd + " (skywars.command." + cmd + ")"));

		// A wrong count for a known name gives its one line; an unknown name gives the whole list.
		player("p1").clearReceived();
		console("p1: /sw join a b");
		// join takes at most one argument, so two arguments give only its usage line.
		assertEquals("[[SkyWars] /sw join [arena] - Join an arena or open the arena list]", received("p1").toString());
		console("p1: /sw nonsense");
		// The unknown subcommand brings back the full list, and it has as many lines as the first
		// /sw.
		assertEquals(2 + COMMANDS.length + 1, received("p1").size());

		// Only the nodes held are listed, and nothing at all without the help node.
		console("join p2");
		player("p2").clearReceived();
		console("p2: /sw");
		// p2 is neither op nor holds any node, so it gets no help lines at all.
		assertTrue(received("p2").isEmpty());
		perms("p2", "command.setup", "command.join");
		console("p2: /sw");
		// With two nodes, three lines are sent. The second line, trimmed, is join.
		assertEquals(3, received("p2").size());
		assertEquals("join", received("p2").get(1).trim());

		console("sw");
		// The console form is "<cmd> - /sw <cmd>", not the indented player form.
		for (String cmd : COMMANDS) assertTrue(cmd, printed(cmd + " - /sw " + cmd));
	}

	@Test
	public void joinByNameFromTheMenuAndAtRandom() {
		console("join admin op");
		for (String p : new String[] { "p1", "p2", "p3", "p4", "p5" }) {
			console("join " + p);
			perms(p, "command.join", "command.randomjoin");
		}
		// No arena exists yet at this point.
		console("p1: /sw randomJoin");
		assertTrue(got("p1", "There are no arenas available."));
		arena("a1");
		arena("a2");

		// The name is written "A1" yet a1 is joined, and the tick lets the move into the arena
		// world happen.
		console("p1: /sw join A1", "tick");
		assertTrue(got("p1", "p1 joined the game (1/2)"));
		assertEquals("a1", world("p1"));

		// Random join takes the fullest arena that can be joined: a1 first, then a2 once a1 is full.
		console("p3: /sw randomJoin", "tick");
		assertEquals("a1", world("p3"));
		console("p2: /sw join");
		assertEquals("Arenas", ChatColor.stripColor(player("p2").getOpenInventory().getTitle()));
		// a1 already holds p1 and p3, and clicking slot 1 of the Arenas menu puts p2 in a2.
		console("click p2 1", "tick");
		assertEquals("a2", world("p2"));
		// a1 is full (2/2), so the fullest joinable arena is now a2, which holds p2.
		console("p4: /sw randomJoin", "tick");
		assertEquals("a2", world("p4"));

		// Each command fails for its own reason: p1 is already in a1, a1 is full, "nope" does not
		// exist, and a3 has just been created with nothing set.
		console("p1: /sw join a2", "p5: /sw join a1", "p5: /sw join nope", "admin: /sws createArena a3", "p5: /sw join a3");
		assertTrue(got("p1", "You are already in an arena."));
		assertTrue(got("p5", "That arena is full."));
		assertTrue(got("p5", "That arena does not exist."));
		assertTrue(got("p5", "The arena is not fully set up yet."));
		console("admin: /sws setLobby a3", "admin: /sws setCenter a3", "admin: /sws addTeam a3 t1", "admin: /sws addTeam a3 t2");
		for (String set : new String[] { "MaxPlayersPerTeam", "MinPlayers", "LobbyCountdown", "FullCountdown", "CellsCountdown",
				"IngameCountdown", "FinishDelay" })
			console("admin: /sws set" + set + " a3 2");
		// Once the lobby, the centre, two teams and seven values of 2 are set, the answer changes
		// from "not fully set up" to "being set up", and p5 stays in "world".
		console("p5: /sw join a3");
		assertTrue(got("p5", "That arena is being set up."));
		assertEquals("world", world("p5"));

		// p6 has no join node, and the console is not a player.
		console("join p6", "p6: /sw join a1", "sw join a1");
		assertTrue(got("p6", "You do not have permission to do that."));
		assertTrue(consoleGot("[SkyWars] Only players can use this command."));
	}

	@Test
	public void leaveRestoresThePlayer() {
		arena("a1");
		console("join p1");
		perms("p1", "command.join", "command.leave", "command.lobby");
		// This is the state checked again after leaving: item, game mode, health, level and food.
		player("p1").getInventory().setItem(5, new ItemStack(Material.DIAMOND, 3));
		player("p1").setGameMode(GameMode.CREATIVE);
		player("p1").setHealth(15);
		player("p1").setLevel(7);
		player("p1").setFoodLevel(12);

		// Ten ticks are needed before the lobby items, such as the bed in slot 8, are given.
		console("p1: /sw join a1", "tick 10");
		assertEquals(GameMode.SURVIVAL, player("p1").getGameMode());
		assertNull(player("p1").getInventory().getItem(5));
		assertEquals(Material.BED, player("p1").getInventory().getItem(8).getType());
		console("p1: /sw leave");
		assertEquals("world", world("p1"));
		assertEquals(new ItemStack(Material.DIAMOND, 3), player("p1").getInventory().getItem(5));
		assertNull(player("p1").getInventory().getItem(8));
		assertEquals(GameMode.CREATIVE, player("p1").getGameMode());
		assertEquals(15, player("p1").getHealth(), 0);
		assertEquals(7, player("p1").getLevel());
		assertEquals(12, player("p1").getFoodLevel());
		console("p1: /sw leave", "sw leave");
		assertTrue(got("p1", "You are not in an arena."));
		assertTrue(consoleGot("[SkyWars] Only players can use this command."));

		// /sw lobby leaves the arena, or outside one goes to the main lobby.
		console("p1: /sw join a1", "p1: /sw lobby");
		assertEquals("world", world("p1"));
		assertEquals(15, player("p1").getHealth(), 0);
		// The main lobby is set where admin stands (x 20, z 30), and /sw lobby outside an arena
		// goes there.
		console("join admin op", "move admin 20 70 30", "admin: /sws setMainLobby", "p1: /sw lobby");
		assertEquals(20, player("p1").getLocation().getX(), 0);
		assertEquals(30, player("p1").getLocation().getZ(), 0);

		// The leave item: a second click stays, otherwise the player leaves after the countdown (3 s).
		console("p1: /sw join a1", "tick 10", "hold p1 8", "use p1", "use p1");
		assertTrue(received("p1").contains("You will leave in 3 seconds. Click again to stay."));
		assertTrue(received("p1").contains("You are staying in the game."));
		// 80 ticks (4 s) is past the 3-second countdown, but the second click cancelled it.
		console("tick 80");
		assertEquals("a1", world("p1"));
		// After one click, 50 ticks (2.5 s) still leaves p1 in a1; 15 more ticks (3.25 s in all)
		// take p1 to the main lobby.
		console("use p1", "tick 50");
		assertEquals("a1", world("p1"));
		console("tick 15");
		assertEquals("world", world("p1"));
		assertEquals(20, player("p1").getLocation().getX(), 0);
		assertEquals(new ItemStack(Material.DIAMOND, 3), player("p1").getInventory().getItem(5));
	}

	@Test
	public void forceStart() {
		console("join admin op");
		arena("a1");
		arena("a2");
		for (String p : new String[] { "p1", "p2", "p3", "p4", "p5" }) {
			console("join " + p);
			perms(p, "command.join", "command.forcestart");
		}
		// p1 is alone in a1, which is too few to start. p3 is in no arena, so without a name p3
		// gets the usage line, and with a1 p3 lacks the node for others.
		console("p1: /sw join a1", "p1: /sw forceStart", "p3: /sw forceStart", "p3: /sw forceStart a1");
		assertTrue(got("p1", "There are not enough players to start."));
		assertTrue(got("p3", "Use: /sw forceStart <arena>"));
		assertTrue(got("p3", "You do not have permission to do that."));
		console("sw forceStart", "sw forceStart nope", "admin: /sws createArena a3", "sw forceStart a3");
		assertTrue(consoleGot("[SkyWars] Use: /sw forceStart <arena>"));
		assertTrue(consoleGot("[SkyWars] That arena does not exist."));
		assertTrue(consoleGot("[SkyWars] That arena is being set up."));

		// The player's own arena; during the cells it cannot be started again.
		console("p2: /sw join a1", "p1: /sw forceStart", "p2: /sw forceStart", "sw forceStart a1");
		assertTrue(got("p1", "Arena a1 has been started."));
		assertEquals(1, count("p1", "has been started") + count("p2", "has been started"));
		assertTrue(got("p2", "That arena is already in game."));
		// These 60 ticks are 3 seconds into the cells countdown.
		console("tick 60");
		assertTrue(got("p2", "The cells open in 1 second."));
		assertEquals(1, count("p1", "The game has started."));
		assertTrue(consoleGot("[SkyWars] That arena is already in game."));

		// Another arena by name: with the node for others, and from the console.
		console("p4: /sw join a2", "p5: /sw join a2");
		perms("p3", "command.forcestartother");
		console("p3: /sw forceStart a2");
		assertTrue(got("p3", "Arena a2 has been started."));
		arena("a4");
		console("join p6", "perm p6 skywars.command.join", "p3: /sw join a4", "p6: /sw join a4", "sw forceStart a4", "tick 60");
		assertTrue(consoleGot("[SkyWars] Arena a4 has been started."));
		assertTrue(got("p6", "The game has started. Good luck!"));

		// a1 was started during its lobby countdown; its next countdown runs one second a second.
		console("tick 80", "damage p2 100 by p1");
		await("a1 open again", () -> {
			console("p1: /sw join a1");
			return count("p1", "p1 joined the game (1/2)") == 2;
		});
		console("p2: /sw join a1", "tick 100");
		// 100 ticks are 5 seconds, so 600 - 5 = 595.
		assertEquals(595, player("p1").getLevel());
	}
}
