package es.zalmetro.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.bukkit.ChatColor.stripColor;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Chest;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

/** Jobs 22 and 23: a whole game, solo and with teams, for both save systems; the team menu and team chat. */
public class GameTest extends ServerTest {

	/**
	 * Restarts with a chest type "basic" (3 stone in every slot), free kits 0 (bow and arrows, 1.5 x health) and 1,
	 * and a reward command selecting kit 1 for the winner.
	 */
	private void fixtures() throws IOException {
		server.stop();
		YamlConfiguration chests = new YamlConfiguration();
		chests.set("1.name", "basic");
		chests.set("1.slotProb", 100);
		chests.set("1.items", Arrays.asList(serialized(Material.STONE, 1) + ";3;3;100;100"));
		chests.save(new File(dataFolder(), "chestTypes.yml"));
		YamlConfiguration kits = new YamlConfiguration();
		kits.set("0.name", "Archer");
		kits.set("0.mainItem", serialized(Material.BOW, 1));
		kits.set("0.healthMod", 1.5);
		kits.set("0.items", Arrays.asList("0;" + serialized(Material.BOW, 1), "1;" + serialized(Material.ARROW, 8)));
		kits.set("1.name", "Prize");
		kits.set("1.slot", 1);
		kits.save(new File(dataFolder(), "kits.yml"));
		File file = new File(dataFolder(), "swConfig.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		config.set("arena.rewardCommands", Arrays.asList("swa forceBuy %player% kit 1"));
		config.save(file);
		start();
	}

	/** An arena (see createArena) with a "basic" chest at 3 100 3, set up by the admin as a player does. */
	private void arenaWithChest(String name, int teams) {
		console("join admin op");
		holdNamed("admin", Material.CHEST, 2, "basic");
		createArena(name, teams, "place admin 3 100 3 chest", "admin: /sws setupChests 25");
	}

	private void players(String... names) {
		for (String p : names) console("join " + p, "perm " + p + " skywars.command.join", "perm " + p + " skywars.command.leave");
		// Their stored data arrives from another thread.
		pause(500);
	}

	private boolean got(String player, String line) {
		return received(player).contains(line);
	}

	@Test
	public void soloGameFromLobbyToReset() throws IOException {
		fixtures();
		arenaWithChest("a1", 2);
		players("p1", "p2");
		console("swa forceBuy p1 kit 0", "p1: /sw join a1", "p2: /sw join a1", "tick 60");
		// Full: the lobby countdown of 5 s is cut to the full countdown of 3 s.
		assertFalse(got("p1", "[SkyWars] The game starts in 4 seconds."));
		assertTrue(got("p1", "[SkyWars] The game starts in 2 seconds."));
		console("tick 40");
		assertTrue(got("p2", "[SkyWars] The cells open in 1 second."));
		assertTrue(got("p2", "[SkyWars] The game has started. Good luck!"));
		// Kit given with its health modifier; the chest filled by its type.
		assertEquals(Material.BOW, player("p1").getInventory().getItem(0).getType());
		assertEquals(30, player("p1").getMaxHealth(), 0);
		Chest chest = (Chest) server.getWorld("a1").getBlockAt(3, 100, 3).getState();
		assertEquals(new ItemStack(Material.STONE, 3), chest.getInventory().getItem(26));

		// Nobody can be hurt in the first 4 seconds.
		console("place p1 5 101 5 stone", "damage p2 100 by p1");
		assertEquals(Material.STONE, server.getWorld("a1").getBlockAt(5, 101, 5).getType());
		assertFalse(got("p1", "[SkyWars] p2 was killed by p1."));
		console("tick 80", "damage p2 100 by p1");
		assertTrue(got("p1", "[SkyWars] p2 was killed by p1."));
		assertEquals("p1 wins!", stripColor(player("p2").getLastSubtitle()));
		console("tick 20");
		assertTrue(server.getWorld("a1").getEntities().stream().anyMatch(e -> e instanceof Firework));
		assertTrue(got("p1", "[SkyWars] Kit Prize selected."));
		// The summary, centred with spaces.
		assertTrue(received("p1").stream().anyMatch(line -> line.trim().equals("Winner: p1")));
		await("the match record", () -> query("select count(*) from skywars_matches where winner = 'p1'") == 1);
		await("the players saved", () -> query("select normal_wins from skywars_players where player_name = 'p1'") == 1
				&& query("select normal_played + normal_deaths from skywars_players where player_name = 'p2'") == 2);

		// Reset: everybody back in the server's world, the arena world as saved, the arena open again.
		console("tick 40");
		assertEquals("world", player("p1").getWorld().getName());
		assertEquals(Material.AIR, server.getWorld("a1").getBlockAt(5, 101, 5).getType());
		console("p1: /sw join a1");
		assertTrue(got("p1", "[SkyWars] p1 joined the game (1/2)"));
	}

	@Test
	public void schematicsGameResetsTheArena() throws IOException {
		createArena("s1", 2);
		// Stone under the centre, glass at 2 0 2 from it, a chest at 3 0 3.
		toSchematics("s1", new int[] { 0, -1, 0, 1 }, new int[] { 2, 0, 2, 20 }, new int[] { 3, 0, 3, 54 });
		World world = server.getWorld("MultiSkyWars");
		assertEquals(Material.GLASS, world.getBlockAt(5002, 100, 2).getType());
		players("p1", "p2");
		console("p1: /sw join s1", "p2: /sw join s1", "tick 100");
		assertTrue(got("p1", "[SkyWars] The game has started. Good luck!"));
		// Blocks placed on either side of the centre belong to this arena and go at the reset; broken ones come back.
		console("place p1 4999 101 1 stone", "place p1 5001 101 1 stone", "break p1 5002 100 2", "tick 80", "damage p2 100 by p1");
		assertTrue(got("p1", "[SkyWars] p2 was killed by p1."));
		assertEquals(Material.STONE, world.getBlockAt(4999, 101, 1).getType());
		assertEquals(Material.AIR, world.getBlockAt(5002, 100, 2).getType());
		// The paste runs on FAWE's async thread.
		console("tick 45");
		await("the arena pasted", () -> world.getBlockAt(4999, 101, 1).getType() == Material.AIR
				&& world.getBlockAt(5001, 101, 1).getType() == Material.AIR && world.getBlockAt(5002, 100, 2).getType() == Material.GLASS);
		console("p1: /sw join s1");
		assertTrue(got("p1", "[SkyWars] p1 joined the game (1/2)"));
		// Chests are set again 100 ticks after the paste, where the arena is.
		console("tick 100");
		assertEquals(Material.CHEST, world.getBlockAt(5003, 100, 3).getType());
		assertEquals(Material.AIR, world.getBlockAt(3, 0, 3).getType());
	}

	@Test
	public void countdownStopsBelowTheMinimum() {
		createArena("a1", 3);
		players("p1", "p2", "p3");
		console("p1: /sw join a1", "tick 20");
		assertFalse(got("p1", "[SkyWars] The game starts in 4 seconds."));
		console("p2: /sw join a1", "tick 20");
		assertTrue(got("p1", "[SkyWars] The game starts in 4 seconds."));
		console("p2: /sw leave", "tick 20");
		assertTrue(got("p1", "[SkyWars] Not enough players, the countdown has stopped."));
		console("tick 60");
		assertFalse(got("p1", "[SkyWars] The game starts in 3 seconds."));
		console("p3: /sw join a1", "tick 20");
		assertTrue(got("p3", "[SkyWars] The game starts in 4 seconds."));
	}

	@Test
	public void timeRunsOutInADraw() {
		createArena("a1", 2, "admin: /sws setIngameCountdown a1 61");
		players("p1", "p2");
		console("p1: /sw join a1", "p2: /sw join a1", "tick 140");
		assertEquals("The game ends in 1 minute!", stripColor(player("p1").getLastActionBar()));
		console("tick 1200");
		assertEquals("Draw: nobody wins", stripColor(player("p1").getLastSubtitle()));
		await("the players saved", () -> query("select sum(normal_played) from skywars_players") == 2);
		assertEquals(0, query("select sum(normal_wins) from skywars_players"));
	}

	@Test
	public void teamMenuBalancerAndTeamGame() {
		createArena("t1", 2, "admin: /sws setMaxPlayersPerTeam t1 3");
		players("p1", "p2", "p3", "p4");
		console("p1: /sw join t1", "p2: /sw join t1", "tick 10", "use p1");
		assertEquals("Choose a team", stripColor(player("p1").getOpenInventory().getTitle()));
		assertEquals("team1 (0/3)", stripColor(player("p1").getOpenInventory().getItem(0).getItemMeta().getDisplayName()));
		console("click p1 0", "click p1 0", "use p2", "click p2 0");
		assertTrue(got("p1", "[SkyWars] You joined team team1."));
		assertTrue(got("p1", "[SkyWars] You are already in that team."));
		// The balancer lets a team reach one more than an even share (3 players, 2 teams: 1), no further.
		console("p3: /sw join t1", "tick 10", "use p3", "click p3 0", "click p3 1");
		assertTrue(got("p3", "[SkyWars] That team already has more players than the others."));
		assertTrue(got("p3", "[SkyWars] You joined team team2."));
		console("p4: /sw join t1", "tick 10", "use p4", "click p4 0", "use p3", "click p3 0");
		assertTrue(got("p4", "[SkyWars] You joined team team1."));
		assertTrue(got("p3", "[SkyWars] That team is full."));

		console("tick 140", "p1: hi team", "p1: !hi all");
		assertTrue(got("p1", "[SkyWars] The game has started. Good luck!"));
		assertTrue(got("p2", "[Team] p1: hi team"));
		assertFalse(received("p3").stream().anyMatch(line -> line.contains("hi team")));
		assertTrue(received("p3").stream().anyMatch(line -> line.contains("p1: hi all")));
		console("tick 80", "damage p3 100 by p1");
		assertTrue(got("p1", "[SkyWars] Team team2 has been eliminated!"));
		assertEquals("team1 wins!", stripColor(player("p3").getLastSubtitle()));
		await("the summary", () -> received("p1").stream().anyMatch(line -> line.trim().equals("1st killer - p1 (1)")));
		// The kill's 10 coins and the win's 50, all counted by the finish.
		assertTrue(received("p1").stream().anyMatch(line -> line.trim().equals("Coins earned: 60")));
		await("the match record", () -> query("select count(*) from skywars_matches where kills like '%:1%'") == 1);
		await("the winners saved", () -> query("select sum(normal_team_wins) from skywars_players where player_name in ('p1', 'p2', 'p4')")
				== 3 && query("select normal_team_kills from skywars_players where player_name = 'p1'") == 1
				&& query("select normal_team_deaths from skywars_players where player_name = 'p3'") == 1);
	}

	@Test
	public void soloCellBuiltFromDataArrivingAfterTheJoin() throws IOException {
		server.stop();
		YamlConfiguration cells = new YamlConfiguration();
		cells.set("1.name", "Diamond");
		cells.set("1.material1", "DIAMOND_BLOCK");
		cells.set("1.material2", "GLASS");
		cells.set("1.type", 0);
		cells.save(new File(dataFolder(), "cells.yml"));
		start();
		// Solo, with a minimum of lucky items other than 1 (the solo check once read that number).
		createArena("a1", 2, "admin: /sws setMaxItemsPerLucky a1 3", "admin: /sws setMinItemsPerLucky a1 2");
		players("p1");
		console("swa forceSelect p1 cell 1", "quit p1");
		await("the cell saved", () -> query("select selected_cell from skywars_players where player_name = 'p1'") == 1);
		// Joining the arena before the stored data is loaded (the database held by another writer a moment): the
		// cell is built again once it is.
		try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:sqlite:" + new File(dataFolder(), "SkyWars.db"))) {
			c.createStatement().execute("begin exclusive");
			console("join p1", "p1: /sw join a1", "tick 5");
			assertEquals(Material.GLASS, player("p1").getLocation().add(0, -1, 0).getBlock().getType());
			c.createStatement().execute("commit");
		} catch (java.sql.SQLException e) {
			throw new AssertionError(e);
		}
		await("the diamond cell", () -> player("p1").getLocation().add(0, -1, 0).getBlock().getType() == Material.DIAMOND_BLOCK);
	}
}
