/*
 * Drives the /sws setup commands on a running test server and checks the results in chat, in the
 * worlds and in each arena's YAML file under the plugin's arenas folder. The got and count helpers
 * prepend the "[SkyWars] " prefix, so assertions give message text without it. Several tests stop
 * and start the server between steps to show that the state is read back from disk. One test also
 * deletes the working world folder before a restart, so only the copy kept in arenas/ can bring
 * the arena back.
 */
package es.zalmetro.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

/** Jobs 16 to 18: arenas, teams and places set up with /sws. */
public class ArenaSetupTest extends ServerTest {

	private File arenas() {
		return new File(dataFolder(), "arenas");
	}

	private YamlConfiguration yml(String arena) {
		return YamlConfiguration.loadConfiguration(new File(arenas(), arena + ".yml"));
	}

	/**
	 * This is an exact match against a whole received line, not a substring search, so a line with
	 * extra text or colours does not count.
	 */
	private boolean got(String player, String line) {
		return received(player).contains("[SkyWars] " + line);
	}

	/**
	 * Counting is used where a refusal must appear a set number of times. For example, two
	 * clashing creations must give exactly 2.
	 */
	private long count(String player, String line) {
		return received(player).stream().filter(l -> l.equals("[SkyWars] " + line)).count();
	}

	@Test
	public void worldsArenaIsSavedAndComesBackFromItsCopyAfterARestart() throws IOException {
		createArena("a1", 2);
		assertEquals("a1", yml("a1").getString("Name"));
		assertTrue(new File(arenas(), "a1").isDirectory());

		// The working world goes: the arena comes back from its copy in arenas/.
		server.stop();
		// The world folder is deleted while the server is down, so the world found after start can
		// only have come from the copy in arenas/a1.
		FileUtils.deleteDirectory(new File(folder, "a1"));
		start();
		console("join p1 op", "p1: /sws tpArena a1");
		assertEquals("a1", player("p1").getWorld().getName());
		assertEquals(Material.STONE, server.getWorld("a1").getBlockAt(0, 99, 0).getType());
		assertTrue(received("p1").toString(), got("p1", "Arena a1 is ready. Save it with /sws toggleEditMode a1"));

		// The first toggle enters edit mode and the second saves. The gold block placed in between
		// must then survive another deletion of the world folder and a restart.
		console("p1: /sws toggleEditMode a1");
		await("edit mode", () -> got("p1", "Arena a1 is now in edit mode."));
		assertEquals("a1", player("p1").getWorld().getName());
		console("place p1 3 100 0 GOLD_BLOCK", "p1: /sws toggleEditMode a1");
		await("saved again", () -> got("p1", "Arena a1 saved."));
		server.stop();
		FileUtils.deleteDirectory(new File(folder, "a1"));
		start();
		assertEquals(Material.GOLD_BLOCK, server.getWorld("a1").getBlockAt(3, 100, 0).getType());
	}

	@Test
	public void cloneAndRemoveAnArena() {
		createArena("a1", 2);
		console("join p1 op", "p1: /sws cloneArena a1 a2");
		assertTrue(got("p1", "Copying the arena..."));
		// Cloning is not finished at once: "Copying the arena..." comes first, and the created
		// message only arrives after the ticks.
		console("tick 10");
		assertTrue(received("p1").toString(), got("p1", "Arena a2 created as a copy."));
		assertEquals("a2", yml("a2").getString("Name"));
		// The clone's file carries its own Name and Id rather than a1's values; here Id reads 1.
		assertEquals(1, yml("a2").getInt("Id"));
		assertTrue(new File(arenas(), "a2").isDirectory());
		console("p1: /sws tpArena a2");
		assertEquals("a2", player("p1").getWorld().getName());

		// p1 is moved to the main world first, so no player is standing in a2 when it is removed.
		console("move p1 0 64 0 world", "p1: /sws removeArena a2", "tick 5");
		assertTrue(got("p1", "Arena a2 removed."));
		assertFalse(new File(arenas(), "a2.yml").exists());
		assertFalse(new File(arenas(), "a2").exists());
		// Reset at once: nothing regenerates the removed arena's world afterwards.
		console("tick 5");
		// After more ticks the a2 world is gone, and the removal printed no FileNotFoundException.
		assertNull(server.getWorld("a2"));
		assertFalse(printed("FileNotFoundException"));
		server.stop();
		start();
		// After the restart, tpArena a2 fails while tpArena a1 still works. This shows the removal
		// persisted and left the source arena alone.
		console("join p1 op", "p1: /sws tpArena a2", "p1: /sws tpArena a1");
		assertTrue(got("p1", "That arena does not exist."));
		assertEquals("a1", player("p1").getWorld().getName());
	}

	@Test
	public void arenaCommandsRefuseMistakes() {
		// p1 is not an op, so it gets the permission refusal. The bare console command gets the
		// players-only message. Neither attempt creates a world.
		console("join p1", "p1: /sws createArena a1", "sws createArena a1");
		assertTrue(got("p1", "You do not have permission to do that."));
		assertTrue(printed("Only players can use this command."));
		assertEquals(null, server.getWorld("a1"));

		createArena("b1", 2);
		// The first createArena a1 succeeds. The repeated create and the clone onto the name a1
		// both clash, which gives the count of 2.
		console("join p2 op", "p2: /sws createArena a1", "p2: /sws createArena a1", "p2: /sws cloneArena b1 a1");
		assertEquals(2, count("p2", "An arena with that name already exists."));
		// a1 has no lobby yet, so toggleEditMode refuses it. Cloning a1 is refused because a1 is
		// still being set up.
		console("p2: /sws toggleEditMode a1", "p2: /sws cloneArena a1 a3");
		assertTrue(got("p2", "The arena is not fully set up yet."));
		assertTrue(got("p2", "That arena is being set up."));
		// Teleporting works even into an unfinished arena, and the reply lists the setup steps
		// still missing.
		console("move p2 0 64 0 world", "p2: /sws tpArena a1");
		assertEquals("a1", player("p2").getWorld().getName());
		assertTrue(received("p2").contains("- Set the lobby: /sws setLobby a1"));
		console("p2: /sws removeArena x", "p2: /sws cloneArena x y", "p2: /sws toggleEditMode x", "p2: /sws tpArena x");
		// Each of the four commands naming an unknown arena is answered once.
		assertEquals(4, count("p2", "That arena does not exist."));
		console("p2: /sws createArena");
		assertTrue(got("p2", "/sws createArena <name> - Create a new arena"));

		// An arena never saved is removed too.
		console("p2: /sws removeArena a1", "p2: /sws tpArena a1");
		assertTrue(got("p2", "Arena a1 removed."));
		// The tpArena after the removal adds a fifth "does not exist" line.
		assertEquals(5, count("p2", "That arena does not exist."));
	}

	@Test
	public void teamsAreAddedMovedRenamedAndRemoved() {
		console("join admin op", "admin: /sws createArena a1", "admin: /sws removeTeam a1");
		assertTrue(got("admin", "This arena has no teams to remove."));
		// Teams 1 and 2 are added and team 3 is added then removed. Team 2's spawn is moved to 20
		// 100 6. Then team 9, the non-number x and the missing name are refused. After the move to
		// the main world, setTeamSpawn and setTeamDisplayName are both refused, which gives the
		// count of 2.
		createArena("a1", 0, "admin: /sws addTeam a1 red", "move admin 10 100 0", "admin: /sws addTeam a1 blue",
				"admin: /sws addTeam a1 green", "admin: /sws removeTeam a1", "move admin 20 100 6",
				"admin: /sws setTeamSpawn a1 2", "admin: /sws setTeamDisplayName a1 1 Reds", "admin: /sws setTeamSpawn a1 9",
				"admin: /sws setTeamDisplayName a1 x Reds", "admin: /sws setTeamDisplayName a1 1", "move admin 0 64 0 world",
				"admin: /sws setTeamSpawn a1 1", "admin: /sws setTeamDisplayName a1 1 Reds");
		assertTrue(received("admin").toString(), got("admin", "Team 3 added."));
		assertTrue(got("admin", "Team 3 removed."));
		assertTrue(got("admin", "Spawn of team 2 set."));
		assertTrue(got("admin", "Name of team 1 set."));
		assertTrue(got("admin", "Team 9 does not exist."));
		assertTrue(got("admin", "That is not a valid number."));
		assertTrue(got("admin", "/sws setTeamDisplayName <arena> <team> <name> - Rename a team"));
		assertEquals(2, count("admin", "You must be in the arena world."));

		YamlConfiguration yml = yml("a1");
		assertEquals("Reds", yml.getString("Team.1.DisplayName"));
		// The spawn is stored as semicolon-separated values, so only the coordinate prefix is
		// checked.
		assertTrue(yml.getString("Team.2.Spawn").startsWith("20.0;100.0;6.0;"));
		assertFalse(yml.contains("Team.3"));
		// Once setup is finished, addTeam answers that the arena must be in edit mode.
		console("admin: /sws teamList a1", "admin: /sws addTeam a1 late");
		assertTrue(received("admin").contains("1 - Reds - [Teleport]"));
		assertTrue(received("admin").contains("2 - blue - [Teleport]"));
		assertTrue(got("admin", "The arena must be in edit mode: /sws toggleEditMode <arena>"));

		// A player joining takes a free team's spawn: team 1's, or team 2's moved one.
		console("join p1 op", "p1: /sw join a1");
		Location at = player("p1").getLocation();
		// Either free team's spawn is accepted: team 1 at 0 0, or team 2 at 20 6.
		assertTrue(at.toString(), at.getBlockZ() == 0 && at.getBlockX() == 0 || at.getBlockZ() == 6 && at.getBlockX() == 20);
	}

	@Test
	public void placesAreStoredAndUsed() throws IOException {
		// The main lobby is set by a player standing at 5 70 5, and the bungee lobby is set from
		// the console.
		console("join admin op", "move admin 5 70 5", "admin: /sws setMainLobby", "sws setBungeeLobby hub");
		assertTrue(got("admin", "Main lobby set."));
		assertTrue(printed("Bungee lobby server set to hub."));
		// The final setLobby is issued from the main world and is refused, so Lobby keeps 3 100 3.
		createArena("a1", 2, "admin: /sws setMaxPlayersPerTeam a1 2", "move admin 3 100 3", "admin: /sws setLobby a1",
				"move admin 1 100 1", "admin: /sws setCenter a1", "move admin 2 64 2 world", "admin: /sws setSpawnLobby a1",
				"admin: /sws setLobby a1");
		assertTrue(got("admin", "Spectator spawn of a1 set."));
		assertTrue(got("admin", "You must be in the arena world."));
		YamlConfiguration yml = yml("a1");
		assertTrue(yml.getString("Lobby").startsWith("3.0;100.0;3.0;"));
		assertTrue(yml.getString("Center").startsWith("1.0;100.0;1.0;"));
		// The world name is stored as the last field, here world.
		assertTrue(yml.getString("SpawnLobby").startsWith("2.0;64.0;2.0;") && yml.getString("SpawnLobby").endsWith(";world"));

		server.stop();
		start();
		// The arena lobby on joining (teams of 2), the spawn lobby on leaving it, the main lobby for /sw lobby.
		console("join p1 op", "p1: /sw join a1");
		assertEquals(new Location(server.getWorld("a1"), 3, 100, 3), block(player("p1").getLocation()));
		console("p1: /sw leave");
		assertEquals(new Location(server.getWorld("world"), 2, 64, 2), block(player("p1").getLocation()));
		console("p1: /sw lobby");
		assertEquals(new Location(server.getWorld("world"), 5, 70, 5), block(player("p1").getLocation()));

		// The bungee lobby: where a player leaving the game server's arena is sent.
		server.stop();
		File config = new File(dataFolder(), "swConfig.yml");
		// Both switches are flipped by plain text replacement, which only works if the saved file
		// holds exactly these strings.
		FileUtils.writeStringToFile(config, FileUtils.readFileToString(config, StandardCharsets.UTF_8)
				.replace("bungeeMode: false", "bungeeMode: true").replace("randomArena: false", "randomArena: true"), StandardCharsets.UTF_8);
		start();
		console("join p1 op", "p1: /sw leave", "p1: /sws createArena a2");
		assertTrue(got("p1", "You cannot create arenas in bungee mode."));
		// The first BungeeCord message holds the Connect subchannel and then the server name set
		// earlier, both written as UTF strings.
		DataInputStream message = new DataInputStream(new ByteArrayInputStream(player("p1").getPluginMessages("BungeeCord").get(0)));
		assertEquals("Connect", message.readUTF());
		assertEquals("hub", message.readUTF());
	}

	/**
	 * Keeps the world and block coordinates only, dropping fractions, yaw and pitch, so positions
	 * can be compared with equals.
	 */
	private static Location block(Location l) {
		return new Location(l.getWorld(), l.getBlockX(), l.getBlockY(), l.getBlockZ());
	}
}
