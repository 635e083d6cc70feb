package es.zalmetro.skywars;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 36: the player's stats and choices as PlaceholderAPI placeholders (%multiskywars_<id>%) and
 * MVdWPlaceholderAPI placeholders ({msw-<field>}), resolved through each stand-in's parse command.
 */
public class PlaceholdersTest extends ServerTest {

	@Override
	protected String[] standins() {
		return new String[] { "Languages", "PlaceholderAPI", "MVdWPlaceholderAPI" };
	}

	@Test
	public void placeholdersGiveThePlayersStats() {
		createArena("a1", 2);
		console("join p1 op", "join p2", "quit p1", "quit p2");
		await("both rows saved", () -> query("select count(*) from skywars_players where player_name in ('p1', 'p2')") == 2);
		// One change at a time: each is saved on its own thread.
		String[][] changes = { { "p1 normalWins 3", "of p1 is now 3." }, { "p1 luckyWins 2", "of p1 is now 2." },
				{ "p1 coins 40", "of p1 is now 40." }, { "p2 normalWins 7", "of p2 is now 7." } };
		for (String[] change : changes) {
			console("skywarseconomy add " + change[0]);
			await(change[0], () -> printed(change[1]));
		}

		// Outside an arena wins add up the modes; ids ignore case; no kit and no arena give nothing; an unknown id stays.
		console("join p1 op");
		await("p1's data loaded on join", () -> {
			console("papi parse p1 %multiskywars_wins% %multiskywars_NWINS% %multiskywars_lwins% %multiskywars_coins% "
					+ "[%multiskywars_arena%] [%multiskywars_nkit%] %multiskywars_nplayed% %multiskywars_nope%");
			return printed("5 3 2 40 [] [] 0 %multiskywars_nope%");
		});
		// In a normal arena, wins are those of its mode.
		console("p1: /sw join a1", "papi parse p1 %multiskywars_wins% %multiskywars_arena%");
		assertTrue(printed("3 a1"));

		console("mvdw parse p1 {msw-normalwins} {msw-luckywins} {msw-coins} [{msw-normal-kit}] [{msw-cell}] {msw-nope}");
		assertTrue(printed("3 2 40 [] [] {msw-nope}"));
		// An offline player's stats come from the stored players, read again every playerUpdateDelay ticks.
		await("p2's stored wins", () -> {
			console("mvdw parse p2 wins={msw-normalwins}");
			return printed("wins=7");
		});
	}
}
