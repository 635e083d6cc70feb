package es.zalmetro.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

/** Jobs 9 to 11: the stats menu, chat routing and /sw toggleGlobalChat, /sw findMatch. */
public class StatsChatMatchTest extends ServerTest {

	/** A line the console was sent (not one of the players' lines the server also prints). */
	private boolean consoleGot(String line) {
		return server.getOutput().stream().anyMatch(out -> ChatColor.stripColor(out).equals(line));
	}

	private boolean got(String player, String line) {
		return received(player).contains("[SkyWars] " + line);
	}

	private boolean heard(String player, String line) {
		return received(player).contains(line);
	}

	private String name(String player, int slot) {
		ItemStack item = player(player).getOpenInventory().getTopInventory().getItem(slot);
		return item == null ? null : ChatColor.stripColor(item.getItemMeta().getDisplayName());
	}

	/** Players join an arena and pick their team with the team item (slot 0 of the team menu is team 1). */
	private void joinTeam(String arena, int team, String... players) {
		for (String p : players)
			console("join " + p + " op", p + ": /sw join " + arena, "tick 10", "hold " + p + " 0", "use " + p, "click " + p + " " + (team - 1));
	}

	@Test
	public void statsMenuShowsThePlayersValues() {
		console("join p1", "quit p1");
		await("the row of p1", () -> query("select count(*) from skywars_players where player_name = ?", "p1") == 1);
		console("skywarseconomy set p1 normalWins 3");
		await("the wins set", () -> printed("of p1 is now 3."));
		console("skywarseconomy set p1 coins 42");
		await("the coins set", () -> printed("of p1 is now 42."));
		console("join p1", "perm p1 skywars.command.stats");
		await("the stats loaded", () -> {
			console("p1: /sw stats");
			return "Wins: 3".equals(name("p1", 2));
		});
		assertEquals("Your stats", ChatColor.stripColor(player("p1").getOpenInventory().getTitle()));
		assertEquals("Coins: 42", name("p1", 22));
		assertEquals("Games: 0", name("p1", 3));
		// The default layout holds four rows.
		assertEquals(36, player("p1").getOpenInventory().getTopInventory().getSize());
		// Its items cannot be taken.
		console("click p1 22");
		assertEquals("Coins: 42", name("p1", 22));

		console("join p2", "p2: /sw stats", "sw stats");
		assertTrue(got("p2", "You do not have permission to do that."));
		assertTrue(consoleGot("[SkyWars] Only players can use this command."));
	}

	@Test
	public void chatRoutingAndGlobalChat() {
		createArena("a1", 2, "admin: /sws setMaxPlayersPerTeam a1 2", "admin: /sws setLobbyCountdown a1 600",
				"admin: /sws setFullCountdown a1 600");
		createArena("a2", 2);
		joinTeam("a1", 1, "p1", "p2");
		joinTeam("a1", 2, "p3", "p4");
		console("join p5");

		// Outside arenas only players outside hear; in an arena lobby only the arena.
		console("p5: hello", "p1: waiting");
		assertTrue(heard("p5", "<p5> hello"));
		assertFalse(heard("p1", "<p5> hello"));
		assertTrue(heard("p4", "p1: waiting"));
		assertFalse(heard("p5", "p1: waiting"));

		// In the game: the team, or the whole arena with the shout symbol; a spectator reaches spectators.
		console("p1: /sw forceStart", "p1: to my team", "p1: !to everyone");
		assertTrue(heard("p2", "[Team] p1: to my team"));
		assertFalse(heard("p3", "[Team] p1: to my team"));
		assertTrue(heard("p3", "[All] team1 p1: to everyone"));
		console("tick 140", "damage p2 100 by p3", "p2: I am out", "p1: alone");
		assertTrue(heard("p2", "[Spectator] p2: I am out"));
		assertFalse(heard("p1", "[Spectator] p2: I am out"));
		assertTrue(heard("p1", "[Team] p1: alone"));
		assertFalse(heard("p2", "[Team] p1: alone"));

		// Solo: everyone in the arena, with the kills.
		console("join p6 op", "join p7 op", "p6: /sw join a2", "p7: /sw join a2", "sw forceStart a2", "p6: solo");
		assertTrue(heard("p7", "[0] p6: solo"));
		assertFalse(heard("p1", "[0] p6: solo"));

		// Global chat hears every game and is heard by all.
		console("perm p5 skywars.command.toggleGlobalChat", "p5: /sw toggleGlobalChat", "p3: blue team", "p5: to all");
		assertTrue(got("p5", "Global chat enabled."));
		assertTrue(heard("p5", "[Team] p3: blue team"));
		assertTrue(heard("p1", "<p5> to all"));
		assertTrue(heard("p6", "<p5> to all"));
		console("p5: /sw toggleGlobalChat", "p3: again");
		assertTrue(got("p5", "Global chat disabled."));
		assertFalse(heard("p5", "[Team] p3: again"));
		console("sw toggleGlobalChat", "perm p5 skywars.command.toggleGlobalChat false", "p5: /sw toggleGlobalChat");
		assertTrue(consoleGot("[SkyWars] Only players can use this command."));
		assertTrue(got("p5", "You do not have permission to do that."));
	}

	@Test
	public void findMatchAfterAFinishedGame() {
		createArena("a1", 2);
		createArena("a2", 2);
		console("join p1 op", "join p2 op", "join p3 op", "join p4 op");
		console("p1: /sw join a1", "p2: /sw join a1", "p3: /sw join a2", "p4: /sw join a2", "sw forceStart a1", "sw forceStart a2");
		// Matches are saved on a thread of their own: the second game ends once the first is stored.
		console("tick 140", "damage p2 100 by p1");
		await("the first match saved", () -> query("select count(*) from skywars_matches") == 1);
		console("damage p3 100 by p4");
		await("the second match saved", () -> query("select count(*) from skywars_matches") == 2);
		await("the summary", () -> received("p1").stream().anyMatch(line -> line.contains("Winner: p1")));

		console("p3: /sw findMatch 1");
		assertTrue(received("p3").toString(), received("p3").stream().anyMatch(line -> line.trim().equals("Match #1 - a1")));
		assertTrue(received("p3").stream().anyMatch(line -> line.trim().equals("Winner: p1")));
		assertTrue(received("p3").stream().anyMatch(line -> line.trim().equals("p2")));
		console("sw findMatch 2");
		assertTrue(consoleGot("Match #2 - a2"));
		assertTrue(consoleGot("Winner: p4"));
		assertTrue(consoleGot(" Killed by: p4 - Fight"));

		console("p3: /sw findMatch 3", "p3: /sw findMatch x", "p3: /sw findMatch 99999999999999999999");
		assertTrue(got("p3", "No match was found with that id."));
		assertTrue(got("p3", "That is not a valid number."));
		console("join p5", "p5: /sw findMatch 1");
		assertTrue(got("p5", "You do not have permission to do that."));
	}
}
