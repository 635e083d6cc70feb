package es.zalmetro.skywars;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 2: a player's row is loaded on join and saved on quit, and survives a restart. */
public class PlayerDataTest extends ServerTest {

	@Test
	public void coinsAndStatsSurviveARestart() throws java.sql.SQLException {
		console("join p1", "quit p1");
		await("the row saved on quit", () -> query("select count(*) from skywars_players where player_name = ?", "p1") == 1);
		console("skywarseconomy add p1 coins 25");
		await("the coins change", () -> printed("of p1 is now 25"));
		console("skywarseconomy add p1 normalKills 3");
		await("the kills change", () -> printed("of p1 is now 3."));
		server.stop();
		// A row stored under another UUID is found by the player's name.
		try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:sqlite:" + new java.io.File(dataFolder(), "SkyWars.db"))) {
			c.createStatement().executeUpdate("update skywars_players set player_uuid = 'an-older-uuid'");
		}

		// Loaded on join and saved again on quit: a player loaded empty would save zeros here.
		start();
		console("join p1", "quit p1");
		pause(1000);
		assertEquals(1, query("select count(*) from skywars_players where player_name = ?", "p1"));
		console("skywarseconomy add p1 coins 5");
		await("coins kept", () -> printed("of p1 is now 30"));
		console("skywarseconomy add p1 normalKills 1");
		await("kills kept", () -> printed("of p1 is now 4."));
	}
}
