package es.zalmetro.skywars;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.entity.Player;
import org.junit.Test;

import be.maximvdw.animatednames.user.ANPlayerManager;
import be.maximvdw.featherboard.api.FeatherBoardAPI;
import me.tade.quickboard.QuickBoard;

/** Job 39: a FeatherBoard board, an AnimatedNames name and a QuickBoard board are put away in an arena and back after. */
public class BoardsTest extends ServerTest {

	@Override
	protected String[] standins() {
		return new String[] { "Languages", "FeatherBoard", "AnimatedNames", "QuickBoard" };
	}

	@Test
	public void hiddenInAnArenaAndRestoredAfter() {
		createArena("a1", 2);
		// p2 had turned the board and the animated name off himself.
		console("join p1 op", "join p2 op", "featherboard toggle p2", "animatednames toggle p2");
		server.tick(20);
		console("p1: /sw join a1", "p2: /sw join a1");
		assertFalse(FeatherBoardAPI.isToggled(player("p1")));
		assertFalse(animated(player("p1")));
		assertFalse(QuickBoard.instance.boards.containsKey(player("p1")));

		console("p1: /sw leave", "p2: /sw leave");
		assertTrue(FeatherBoardAPI.isToggled(player("p1")));
		assertTrue(animated(player("p1")));
		assertTrue(QuickBoard.instance.boards.containsKey(player("p1")));
		assertFalse(FeatherBoardAPI.isToggled(player("p2")));
		assertFalse(animated(player("p2")));
	}

	private static boolean animated(Player player) {
		return ANPlayerManager.getInstance().getPlayerData(player).isToggled();
	}
}
