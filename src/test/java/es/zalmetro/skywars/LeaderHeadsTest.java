package es.zalmetro.skywars;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 38: the plugin's thirteen LeaderHeads boards rank the stored players' stats. */
public class LeaderHeadsTest extends ServerTest {

	@Override
	protected String[] standins() {
		return new String[] { "Languages", "LeaderHeads" };
	}

	@Test
	public void boardsRankTheStoredStats() {
		console("join p1", "join p2", "quit p1", "quit p2");
		await("both rows saved", () -> query("select count(*) from skywars_players where player_name in ('p1', 'p2')") == 2);
		// One change at a time: each is saved on its own thread.
		String[][] changes = { { "p1 normalKills 3", "of p1 is now 3." }, { "p2 normalKills 5", "of p2 is now 5." },
				{ "p1 coins 70", "of p1 is now 70." }, { "p2 shots 4", "of p2 is now 4." } };
		for (String[] change : changes) {
			console("skywarseconomy add " + change[0]);
			await(change[0], () -> printed(change[1]));
		}

		console("leaderheads");
		assertTrue(printed("Boards (13):"));
		// The boards read the stored players, read again every playerUpdateDelay ticks.
		await("the kills ranked", () -> {
			console("leaderheads mswNormalKills");
			return printed("#1 p2 5");
		});
		assertTrue(printed("#2 p1 3"));
		console("leaderheads mswCoins 1");
		assertTrue(printed("#1 p1 $70.00"));
		assertFalse(printed("#2 p2 $0.00"));
		console("leaderheads mswShots 1");
		assertTrue(printed("#1 p2 4"));
	}
}
