/*
 * Places signs as players through console lines, reads their colour-stripped text and the block
 * behind them, and restarts the server to check that signs.yml keeps them working. Join signs show
 * the arena's state and player count, and colour the block they hang on. Stat signs rank players
 * by a stored stat.
 */
package es.zalmetro.skywars;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.block.Skull;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

/** Job 31: join signs ([skywars]) and stat signs ([skyStat], [skyHead]). */
public class SignsTest extends ServerTest {

	private Block block(int x, int y, int z) {
		return server.getWorld("world").getBlockAt(x, y, z);
	}

	/**
	 * Works on a copy, so stripping colours leaves the sign state's own array unchanged.
	 */
	private String[] lines(int x, int y, int z) {
		String[] lines = ((Sign) block(x, y, z).getState()).getLines().clone();
		for (int i = 0; i < lines.length; i++) lines[i] = ChatColor.stripColor(lines[i]);
		return lines;
	}

	/** The player places a sign there (a wall sign hanging on the block to the south, or a standing one) and writes the lines. */
	private void sign(String player, int x, int y, int z, boolean wall, String lines) {
		// Slot 0 gets a wall sign item with data 2; both kinds then place from slot 0. The lines
		// are passed joined by "|".
		if (wall) player(player).getInventory().setItem(0, new ItemStack(Material.WALL_SIGN, 1, (short) 2));
		console("hold " + player + " 0", "place " + player + " " + x + " " + y + " " + z + " " + (wall ? "WALL_SIGN" : "SIGN_POST"),
				"sign " + player + " " + x + " " + y + " " + z + " " + lines);
	}

	@Test
	public void joinSignJoinsTheArenaAndFollowsItsStatus() {
		createArena("a1", 2);
		console("join p1 op", "join p2", "join p3", "perm p2 skywars.signJoin", "perm p3 skywars.signJoin");
		sign("p1", 3, 100, 3, true, "[skywars]|a1");
		assertTrue(received("p1").contains("[SkyWars] Sign created."));
		// The 2 comes from createArena's two teams of one player each.
		assertArrayEquals(new String[] { "[SkyWars]", "a1", "Waiting", "0/2" }, lines(3, 100, 3));
		Block behind = block(3, 100, 4);
		// The block at z + 1, which the wall sign hangs on, is turned to stained clay with data 5
		// while waiting.
		assertEquals(Material.STAINED_CLAY, behind.getType());
		assertEquals(5, behind.getData());

		console("use p2 3 100 3");
		assertTrue(received("p2").toString(), received("p2").contains("[SkyWars] p2 joined the game (1/2)"));
		assertEquals("1/2", lines(3, 100, 3)[3]);
		console("use p3 3 100 3");
		assertArrayEquals(new String[] { "[SkyWars]", "a1", "Starting", "2/2" }, lines(3, 100, 3));
		// With 2 of the 2 minimum players in, the arena starts and the clay's data changes to 4.
		assertEquals(4, behind.getData());

		// Kept in signs.yml: after a restart the sign still joins.
		server.stop();
		start();
		console("join p2", "perm p2 skywars.signJoin", "use p2 3 100 3");
		assertTrue(received("p2").contains("[SkyWars] p2 joined the game (1/2)"));
	}

	@Test
	public void joinSignMistakesLeaveThePlainSign() {
		createArena("a1", 2);
		console("join p1 op", "join p2", "perm p2 skywars.signJoin false");
		sign("p1", 3, 100, 3, false, "[skywars]|nope");
		assertTrue(received("p1").contains("[SkyWars] That arena does not exist."));
		// A failed sign keeps the text as typed, still in lower case, with no status lines.
		assertArrayEquals(new String[] { "[skywars]", "nope", "", "" }, lines(3, 100, 3));
		sign("p2", 5, 100, 3, false, "[skywars]|a1");
		assertArrayEquals("no permission to place", new String[] { "[skywars]", "a1", "", "" }, lines(5, 100, 3));

		// Without skywars.signJoin a click on a real join sign does nothing.
		sign("p1", 7, 100, 3, false, "[skywars]|a1");
		console("use p2 7 100 3");
		assertFalse(received("p2").toString(), received("p2").contains("[SkyWars] p2 joined the game (1/2)"));
	}

	@Test
	public void statSignsShowTheTopPlayers() throws InterruptedException {
		console("join p1", "quit p1", "join p2", "quit p2");
		await("rows saved", () -> query("select count(*) from skywars_players") == 2);
		console("skywarseconomy add p1 normalWins 3", "skywarseconomy add p2 normalWins 5");
		await("wins stored", () -> printed("of p1 is now 3") && printed("of p2 is now 5"));

		console("join p3 op");
		// The stat name is given in lower case here and still accepted.
		sign("p3", 3, 100, 3, false, "[skyStat]|normalwins|1");
		sign("p3", 5, 100, 3, false, "[skyHead]|normalWins|2");
		assertEquals(Material.SKULL, block(5, 100, 3).getType());
		sign("p3", 7, 100, 3, false, "[skyStat]|noStat|1");
		sign("p3", 9, 100, 3, false, "[skyStat]|normalWins|first");
		// Only the first two signs are created; an unknown stat and a rank that is not a number
		// are refused.
		assertEquals(2, received("p3").stream().filter(l -> l.equals("[SkyWars] Sign created.")).count());
		assertArrayEquals(new String[] { "[skyStat]", "noStat", "1", "" }, lines(7, 100, 3));
		assertArrayEquals(new String[] { "[skyStat]", "normalWins", "first", "" }, lines(9, 100, 3));

		// Kept in signs.yml. The stats are loaded at once on a thread, but with signs.asyncSigns
		// false the signs are written on the main thread, 100 ticks after the start.
		server.stop();
		start();
		// The wait gives the stats time to load, yet the signs stay blank until the main thread
		// writes them.
		Thread.sleep(500);
		assertArrayEquals(new String[] { "", "", "", "" }, lines(3, 100, 3));
		console("tick 100");
		// Rank 1 is p2 with 5 wins; the head for rank 2 belongs to p1, with 3.
		assertArrayEquals(new String[] { "#1", "p2", "Wins", "5" }, lines(3, 100, 3));
		assertEquals("p1", ((Skull) block(5, 100, 3).getState()).getOwner());
	}
}
