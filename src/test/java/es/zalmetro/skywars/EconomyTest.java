package es.zalmetro.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.bukkit.ChatColor;
import org.junit.Test;

/** Job 14: /skywarseconomy add, remove, set and clear of a player's coins and stats, in the database and online at once. */
public class EconomyTest extends ServerTest {

	/** Runs the command and waits for its answer (it runs on a thread of its own). */
	private void economy(String args, String answer) {
		console("skywarseconomy " + args);
		await(answer, () -> printed(answer));
	}

	private long column(String name) {
		return query("select " + name + " from skywars_players where player_name = 'p1'");
	}

	/** The value the player sees in the slot of the stats menu. */
	private String stat(int slot) {
		console("p1: /sw stats");
		return ChatColor.stripColor(player("p1").getOpenInventory().getTopInventory().getItem(slot).getItemMeta().getDisplayName());
	}

	@Test
	public void changesCoinsAndStatsOfAnOnlinePlayer() {
		console("join p1", "quit p1");
		await("the row saved on quit", () -> column("coins") == 0);
		console("join p1 op");
		// The join fetches the stored row on a thread of its own and hands it to the player a tick
		// later; a change made before that hand-off would be overwritten by the row it fetched.
		pause(500);
		economy("add p1 coins 25", "Coins of p1 is now 25.");
		assertEquals(25, column("coins"));
		assertEquals("Coins: 25", stat(22));
		economy("remove p1 coins 5", "Coins of p1 is now 20.");
		economy("remove p1 coins 100", "Coins of p1 is now 0.");
		economy("set p1 coins 40", "Coins of p1 is now 40.");
		assertEquals("Coins: 40", stat(22));
		economy("set p1 normalKills 7", "Kills of p1 is now 7.");
		assertEquals(7, column("normal_kills"));
		economy("clear p1 normalKills", "Kills of p1 is now 0.");
		assertEquals(0, column("normal_kills"));

		// The online player's own record was changed too, so saving it on quit keeps the coins.
		console("quit p1");
		pause(500);
		assertEquals(40, column("coins"));
	}

	@Test
	public void mistakesAreAnsweredAndChangeNothing() {
		console("join p1", "quit p1");
		await("the row saved on quit", () -> column("coins") == 0);
		economy("add nobody coins 5", "That player was not found.");
		economy("add p1 coins five", "That is not a valid number.");
		economy("add p1 gems 5", "/swe add <player> <stat> <amount>");
		economy("clear p1", "/swe clear <player> <stat>");
		economy("", "--------- SkyWars Economy ---------");
		console("join p2", "p2: /swe set p1 coins 5");
		assertTrue(received("p2").contains("[SkyWars] You do not have permission to do that."));
		pause(200);
		assertEquals(0, column("coins"));
	}
}
