package es.zalmetro.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import me.clip.deluxechat.placeholders.PlaceholderHandler;

import org.junit.Test;

/**
 * Job 37: with DeluxeChat the plugin picks the DeluxeChat format (the stand-in's skywars_* formats) by the arena's
 * state and chooses who reads the message; the formats show the plugin's %skywars_<id>% placeholders.
 */
public class DeluxeChatTest extends ServerTest {

	@Override
	protected String[] standins() {
		return new String[] { "Languages", "DeluxeChat" };
	}

	@Test
	public void soloArenaFormatsFollowTheState() {
		createArena("a1", 3);
		console("join p1 op", "join p2 op", "join p3 op", "join p4 op", "p1: /sw join a1", "p2: /sw join a1");
		console("p4: from the lobby", "p1: waiting");
		assertTrue(received("p4").contains("[VIP] p4: from the lobby"));
		assertFalse(received("p1").contains("[VIP] p4: from the lobby"));
		// p1 has chosen no kit: the lobby format's %skywars_nkit% reads empty.
		assertTrue(received("p2").contains("[Lobby] p1: waiting"));
		assertFalse(received("p4").contains("[Lobby] p1: waiting"));
		assertEquals("0 0", PlaceholderHandler.setPlaceholders(player("p4"), "%skywars_nplayed% %skywars_nplayer%"));

		console("p3: /sw join a1");
		await("the start", () -> received("p1").contains("[SkyWars] The game has started. Good luck!"));
		server.tick(81); // past the 4 s of invincibility after the start
		console("p1: fight", "damage p2 30 by p1", "p2: I am out");
		assertTrue(received("p3").contains("[0 kills] p1: fight"));
		assertTrue(received("p2").contains("[Spectator] p2: I am out"));
		assertFalse(received("p1").contains("[Spectator] p2: I am out"));

		console("damage p3 30 by p1", "p1: gg");
		assertTrue(received("p2").contains("[a1] p1: gg"));
	}

	@Test
	public void teamArenaChatsWithTheTeamOrEveryone() {
		createArena("a1", 2, "admin: /sws setMaxPlayersPerTeam a1 2");
		for (String p : new String[] { "p1", "p2", "p3", "p4" }) console("join " + p + " op", p + ": /sw join a1");
		await("the start", () -> received("p1").contains("[SkyWars] The game has started. Good luck!"));
		console("p1: to my team", "p1: !to everyone");
		int team = 0;
		int all = 0;
		for (String p : new String[] { "p2", "p3", "p4" }) {
			for (String line : received(p)) {
				if (line.startsWith("[Team]") && line.endsWith("p1: to my team")) team++;
				if (line.startsWith("[Global]") && line.endsWith("p1: to everyone")) all++;
			}
		}
		assertEquals("only the teammate reads team chat", 1, team);
		assertEquals(3, all);
	}
}
