/*
 * Drives the /sws setup commands through console lines, as the operator "admin" or as the bare
 * console, then checks the chat lines the admin received, the server output or the arena's YAML
 * file under plugins/SkyWars/arenas. Tests that care whether values survive stop the server and
 * start it again in the same folder, so the arena is loaded from what was saved. The chest tests
 * rewrite chestTypes.yml, and optionally swConfig.yml, while the server is stopped, then place
 * chests and register them by the name of the chest held in hand.
 */
package es.zalmetro.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.Test;

/** Jobs 19 and 20: an arena's numbers and toggles, and its chests, set with /sws. */
public class SetupValuesTest extends ServerTest {

	/**
	 * Reads the file afresh on each call, so it shows what the last save wrote.
	 */
	private YamlConfiguration yml(String arena) {
		return YamlConfiguration.loadConfiguration(new File(dataFolder(), "arenas/" + arena + ".yml"));
	}

	/**
	 * Matches a whole colour-stripped line with the plugin's prefix, so a reply that only contains
	 * the text does not count.
	 */
	private boolean got(String player, String line) {
		return received(player).contains("[SkyWars] " + line);
	}

	/**
	 * Counts exact repeats of one reply, for commands expected to answer the same way several
	 * times.
	 */
	private long count(String player, String line) {
		return received(player).stream().filter(l -> l.equals("[SkyWars] " + line)).count();
	}

	@Test
	public void numbersAndTogglesAreSavedAndUsed() {
		console("join admin op");
		// These setup lines run after createArena's own values, so they overwrite them (lobby 5
		// becomes 7, team size 1 becomes 3). The toggles are sent as bare console commands, so
		// their replies go to the server output, not to admin.
		createArena("a1", 2, "admin: /sws setLobbyCountdown a1 7", "admin: /sws setIngameCountdown a1 200",
				"admin: /sws setCellsCountdown a1 4", "admin: /sws setFullCountdown a1 6", "admin: /sws setMaxPlayersPerTeam a1 3",
				"admin: /sws setMinPlayers a1 4", "admin: /sws setTime a1 6000", "admin: /sws setMaxItemsPerLucky a1 5",
				"admin: /sws setMinItemsPerLucky a1 2", "admin: /sws setFinishDelay a1 8",
				"admin: /sws setRandomEventProbability a1 12.5", "sws toggleOldMode a1", "sws toggleLuckyMode a1",
				"sws toggleLuckyChests a1", "sws toggleRandomEvents a1");
		// Each setter's reply is asserted with the line as the message, so a failure names the
		// missing reply.
		for (String line : new String[] { "Lobby countdown of a1 set.", "Game length of a1 set.", "Cells countdown of a1 set.",
				"Full-arena countdown of a1 set.", "Team size of a1 set.", "Minimum players of a1 set.", "Time of a1 set.",
				"Most items per lucky block of a1 set.", "Fewest items per lucky block of a1 set.", "Finish delay of a1 set.",
				"Random event chance of a1 set to 12.5." })
			assertTrue(line, got("admin", line));
		for (String line : new String[] { "The arena now uses the old mode.", "The arena is now in lucky mode.",
				"The arena now uses lucky chests.", "The arena now uses random events." })
			assertTrue(line, printed(line));

		// The saved keys differ from the command names: setLobbyCountdown writes Countdown,
		// setIngameCountdown writes GameCountdown and setMaxItemsPerLucky writes ItemsPerLucky.
		YamlConfiguration yml = yml("a1");
		assertEquals(7, yml.getInt("Countdown"));
		assertEquals(200, yml.getInt("GameCountdown"));
		assertEquals(4, yml.getInt("CellsCountdown"));
		assertEquals(6, yml.getInt("FullCountdown"));
		assertEquals(3, yml.getInt("MaxPlayersPerTeam"));
		assertEquals(4, yml.getInt("MinPlayers"));
		assertEquals(6000, yml.getInt("Time"));
		assertEquals(5, yml.getInt("ItemsPerLucky"));
		assertEquals(2, yml.getInt("MinItemsPerLucky"));
		assertEquals(8, yml.getInt("FinishDelay"));
		assertEquals(12.5, yml.getDouble("RandomProbability"), 0);
		assertTrue(yml.getBoolean("UsingOldMode") && yml.getBoolean("UsingLuckyBlocks") && yml.getBoolean("UsingLuckyChests")
				&& yml.getBoolean("UsingRandomEvents"));

		// Loaded again: 3 players a team in 2 teams, the arena's time of day.
		server.stop();
		start();
		console("join p1 op", "p1: /sw join a1");
		// The capacity is 3 per team times the 2 teams createArena made, giving 6.
		assertTrue(received("p1").toString(), got("p1", "p1 joined the game (1/6)"));
		// The arena's time of 6000 ticks is applied to the joining player.
		assertEquals(6000, player("p1").getPlayerTime());
	}

	@Test
	public void numbersRefuseTextAndValuesBelowTheMinimum() {
		console("join admin op", "admin: /sws createArena a1");
		// Counts at 0, the game length, finish delay and chance below 0, and three that are not
		// numbers: 13 commands in all.
		String[] low = { "setLobbyCountdown a1 0", "setCellsCountdown a1 0", "setFullCountdown a1 0", "setMaxPlayersPerTeam a1 0",
				"setMinPlayers a1 0", "setMaxItemsPerLucky a1 0", "setMinItemsPerLucky a1 0", "setIngameCountdown a1 -1",
				"setFinishDelay a1 -1", "setRandomEventProbability a1 -0.5", "setLobbyCountdown a1 ten", "setTime a1 noon",
				"setRandomEventProbability a1 half" };
		for (String command : low) console("admin: /sws " + command);
		// Each refused value must give exactly one reply, so the total equals low.length.
		assertEquals(low.length, count("admin", "That is not a valid number."));
		// Three other refusals: a bare console command (not a player), an arena that does not
		// exist, and a missing value, which prints the usage line.
		console("sws setTime a1 5", "admin: /sws setTime a2 5", "admin: /sws setTime a1");
		assertTrue(printed("Only players can use this command."));
		assertTrue(got("admin", "That arena does not exist."));
		assertTrue(got("admin", "/sws setTime <arena> <ticks> - Set the time of day of the arena"));

		// A finish delay of 0 is taken but stays on the to-do list: the arena cannot be saved with it. The items per lucky
		// block keep min <= max.
		createArena("b1", 2, "admin: /sws setFinishDelay b1 0", "admin: /sws toggleEditMode b1", "admin: /sws setFinishDelay b1 3",
				"admin: /sws setMaxItemsPerLucky b1 3", "admin: /sws setMinItemsPerLucky b1 5", "admin: /sws setMaxItemsPerLucky b1 2");
		java.util.List<String> lines = received("admin");
		// Finish delay replies for b1 come in the order 2 (createArena), 0, then 3; cutting the
		// list at the last one and searching again finds the reply for 0.
		int zero = lines.subList(0, lines.lastIndexOf("[SkyWars] Finish delay of b1 set.")).lastIndexOf("[SkyWars] Finish delay of b1 set.");
		// Two lines after that reply, the refused toggleEditMode still lists the finish delay as a
		// step to do.
		assertEquals("- Set the finish delay: /sws setFinishDelay b1 <seconds>", lines.get(zero + 2));
		assertTrue(got("admin", "The arena is not fully set up yet."));
		assertEquals(3, yml("b1").getInt("FinishDelay"));
		// After max 3, then min 5, then max 2, both values end at 3: no request moved min above
		// max.
		assertEquals(3, yml("b1").getInt("ItemsPerLucky"));
		assertEquals(3, yml("b1").getInt("MinItemsPerLucky"));
	}

	@Test
	public void togglesFlipBackAndAskForEditMode() {
		// a1 is saved and so out of edit mode; b1 below is fresh and still in edit mode; c1 never
		// exists.
		createArena("a1", 2);
		// createArena quit admin again because he was offline, so he joins once more.
		console("join admin op", "admin: /sws createArena b1");
		// Each toggle runs twice on b1 (on, then off), then once on a1 and once on c1.
		for (String toggle : new String[] { "toggleOldMode", "toggleLuckyMode", "toggleLuckyChests", "toggleRandomEvents" })
			console("admin: /sws " + toggle + " b1", "admin: /sws " + toggle + " b1", "admin: /sws " + toggle + " a1",
					"admin: /sws " + toggle + " c1");
		// Every on and off reply of the four toggles appears exactly once.
		for (String line : new String[] { "The arena now uses the old mode.", "The arena now uses the new mode.",
				"The arena is now in lucky mode.", "The arena is now in normal mode.", "The arena now uses lucky chests.",
				"The arena now uses lucky blocks.", "The arena now uses random events.", "The arena now uses its own event list." })
			assertEquals(line, 1, count("admin", line));
		// One refusal per toggle for a1, and below one per toggle for the missing c1.
		assertEquals(4, count("admin", "The arena must be in edit mode: /sws toggleEditMode <arena>"));
		assertEquals(4, count("admin", "That arena does not exist."));
	}

	/** Restarts with the chest types "basic" and "op" (and the SCHEMATICS save system if asked). */
	private void restartWithChestTypes(boolean schematics) throws IOException {
		// The files are edited while the server is stopped and read on the next start.
		server.stop();
		FileUtils.writeStringToFile(new File(dataFolder(), "chestTypes.yml"), "'0':\n  name: basic\n  items: []\n'1':\n  name: op\n  items: []\n",
				StandardCharsets.UTF_8);
		File config = new File(dataFolder(), "swConfig.yml");
		// The replace acts only on the exact text "saveSystem: WORLDS"; otherwise the file is
		// written back unchanged.
		if (schematics) FileUtils.writeStringToFile(config, FileUtils.readFileToString(config, StandardCharsets.UTF_8)
				.replace("saveSystem: WORLDS", "saveSystem: SCHEMATICS"), StandardCharsets.UTF_8);
		start();
	}

	private void hold(String player, String name) {
		ItemStack item = new ItemStack(Material.CHEST);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		player(player).getInventory().setItemInHand(item);
	}

	@Test
	public void setupChestsTypesTheChestsAroundByTheHeldItem() throws IOException {
		restartWithChestTypes(false);
		// Admin stands at the arena centre, (0, 100, 0) by createArena's placement, so radius 3
		// reaches (2, 100, 2) and (-3, 101, 0) but not (5, 100, 0).
		console("join admin op", "admin: /sws createArena a1", "place admin 2 100 2 CHEST", "place admin -3 101 0 TRAPPED_CHEST",
				"place admin 5 100 0 CHEST", "admin: /sws setupChests 3");
		hold("admin", "nope");
		console("admin: /sws setupChests 3");
		// Both the empty hand and a name that is no chest type are refused.
		assertEquals(2, count("admin", "Hold a chest named after a chest type (or RANDOM)."));
		hold("admin", "op");
		console("admin: /sws setupChests 3");
		hold("admin", "basic");
		console("admin: /sws setupChests 3");
		// "op", then "basic", each register the same two chests; the later type replaces the
		// earlier one.
		assertEquals(2, count("admin", "Chests registered: 2."));
		hold("admin", "RANDOM");
		// RANDOM with radius 1 picks one chest at each spot; 0 and "all" are not accepted as
		// radii; the main world is not an arena world.
		console("move admin 5 100 0", "admin: /sws setupChests 1", "move admin 2 100 2", "admin: /sws setupChests 1",
				"admin: /sws setupChests 0", "admin: /sws setupChests all", "move admin 0 64 0 world", "admin: /sws setupChests 3");
		assertEquals(2, count("admin", "Chests registered: 1."));
		assertEquals(2, count("admin", "That is not a valid number."));
		assertTrue(got("admin", "You must be in the arena world."));

		console("admin: /sws tpArena a1");
		createArena("a1", 2);
		java.util.List<String> chests = yml("a1").getStringList("Chests");
		java.util.Collections.sort(chests);
		assertEquals(3, chests.size());
		// The trapped chest keeps "basic", while the two chests re-registered with RANDOM are
		// stored with a null type and true.
		assertTrue(chests.get(0), chests.get(0).startsWith("-3.0;101.0;0.0;") && chests.get(0).endsWith(":basic:false"));
		assertTrue(chests.get(1), chests.get(1).startsWith("2.0;100.0;2.0;") && chests.get(1).endsWith(":null:true"));
		assertTrue(chests.get(2), chests.get(2).startsWith("5.0;100.0;0.0;") && chests.get(2).endsWith(":null:true"));
		// Once createArena has saved a1, it is out of edit mode and setupChests is refused.
		console("admin: /sws tpArena a1", "admin: /sws setupChests 3");
		assertTrue(got("admin", "The arena must be in edit mode: /sws toggleEditMode <arena>"));
	}

	@Test
	public void setupChestsFindsTheArenaNearestThePlayerInTheSharedWorld() throws IOException {
		restartWithChestTypes(true);
		// Arena a2 (id 1) is centred on x 5000 of the shared world; x 4995 is its slot, not a1's.
		console("join admin op", "admin: /sws createArena a1", "admin: /sws createArena a2", "admin: /sws removeArena a1");
		// With SCHEMATICS, creating a2 (id 1) left admin at its centre on x 5000.
		assertEquals("MultiSkyWars", player("admin").getWorld().getName());
		assertEquals(5000, player("admin").getLocation().getBlockX());
		console("move admin 4995 100 0", "place admin 4995 100 2 CHEST");
		hold("admin", "basic");
		console("admin: /sws setupChests 3");
		assertTrue(received("admin").toString(), got("admin", "Chests registered: 1."));
	}
}
