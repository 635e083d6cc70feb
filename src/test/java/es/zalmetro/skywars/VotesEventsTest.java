package es.zalmetro.skywars;

import static org.bukkit.ChatColor.stripColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Chest;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftFallingBlock;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.Wither;
import org.bukkit.entity.Wolf;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

/** Jobs 24 and 25: votes in the arena lobby applied at the start, and the arena events. */
public class VotesEventsTest extends ServerTest {

	/** Restarts with chest types "basic" (stone) whose OP variant is "op" (diamonds), each filling half the slots. */
	private void chestTypes() throws IOException {
		server.stop();
		YamlConfiguration chests = new YamlConfiguration();
		chests.set("1.name", "basic");
		chests.set("1.slotProb", 50);
		chests.set("1.opType", 2);
		chests.set("1.items", Arrays.asList(serialized(Material.STONE, 1) + ";1;1;100;100"));
		chests.set("2.name", "op");
		chests.set("2.slotProb", 50);
		chests.set("2.items", Arrays.asList(serialized(Material.DIAMOND, 1) + ";1;1;100;100"));
		chests.save(new File(dataFolder(), "chestTypes.yml"));
		start();
	}

	private void players(String... names) {
		for (String p : names) console("join " + p, "perm " + p + " skywars.command.join");
		pause(500);
	}

	private void perms(String player, String... nodes) {
		for (String node : nodes) console("perm " + player + " skywars.vote." + node);
	}

	private boolean got(String player, String line) {
		return received(player).contains(line);
	}

	private String title(String player) {
		return stripColor(player(player).getOpenInventory().getTitle());
	}

	@Test
	public void votesInTheMenusAreAppliedAtTheStart() throws IOException {
		chestTypes();
		console("join admin op");
		holdNamed("admin", Material.CHEST, 2, "basic");
		createArena("a1", 2, "place admin 3 100 3 chest", "admin: /sws setupChests 25");
		players("p1", "p2");
		perms("p1", "weather.storm", "time.night", "health.40", "chests.2.0", "chestType.op");
		perms("p2", "weather.storm");
		// The vote item (hot bar slot 2) opens the menu of sections; each section its options.
		console("p1: /sw join a1", "p2: /sw join a1", "tick 10", "hold p1 2", "use p1");
		assertEquals("Votes", title("p1"));
		console("click p1 22", "click p1 15", "close p1", "use p1", "click p1 20", "click p1 16", "close p1", "use p1", "click p1 4",
				"click p1 17", "close p1", "use p1", "click p1 24", "click p1 16", "close p1", "use p1", "click p1 50", "click p1 5", "click p1 6");
		assertTrue(got("p1", "[SkyWars] You voted for Storm in Weather."));
		assertTrue(got("p1", "[SkyWars] You voted for Night in Time of day."));
		assertTrue(got("p1", "[SkyWars] You voted for 20.0 hearts in Health."));
		assertTrue(got("p1", "[SkyWars] You voted for x2.0 items in Chest items."));
		assertTrue(got("p1", "[SkyWars] You voted for OP chests in Chest type."));
		console("hold p2 2", "use p2", "click p2 22", "click p2 15");

		console("tick 100");
		assertTrue(got("p2", "[SkyWars] Vote result for Weather: Storm"));
		CraftWorld world = (CraftWorld) server.getWorld("a1");
		assertTrue(world.hasStorm());
		assertTrue(world.isThundering());
		assertEquals(40, player("p2").getMaxHealth(), 0);
		Chest chest = (Chest) world.getBlockAt(3, 100, 3).getState();
		for (ItemStack item : chest.getInventory().getContents()) assertEquals(new ItemStack(Material.DIAMOND), item);
		// Night stays night.
		console("tick 40");
		assertEquals(14000, player("p1").getPlayerTime() % 24000);
	}

	private boolean chosen(String player, int slot) {
		List<String> lore = player(player).getOpenInventory().getItem(slot).getItemMeta().getLore();
		return lore != null && lore.stream().anyMatch(line -> stripColor(line).equals("You voted for this"));
	}

	@Test
	public void oneVotePerPlayerAndOptionsNeedTheirPermission() {
		createArena("a1", 2);
		players("p1");
		perms("p1", "weather.rain");
		console("p1: /sw join a1", "tick 10", "hold p1 2", "use p1", "click p1 22", "click p1 15");
		assertTrue(got("p1", "[SkyWars] You do not have permission for that option."));
		assertFalse(chosen("p1", 15));
		perms("p1", "weather.storm");
		console("click p1 15", "click p1 13");
		assertTrue(chosen("p1", 13));
		assertFalse(chosen("p1", 15));
	}

	private long count(String world, Predicate<Entity> which) {
		return server.getWorld(world).getEntities().stream().filter(which).count();
	}

	@Test
	public void eventsOfTheArenaListRunAtTheirSeconds() throws IOException {
		chestTypes();
		console("join admin op");
		holdNamed("admin", Material.CHEST, 2, "basic");
		createArena("a1", 2, "place admin 3 100 3 chest", "admin: /sws setupChests 25");
		server.stop();
		File file = new File(dataFolder(), "arenas/a1.yml");
		YamlConfiguration arena = YamlConfiguration.loadConfiguration(file);
		// Seconds are those the game has left (it lasts 300 s here); the six lasting events run from 296 to 293.
		arena.set("Events", Arrays.asList("Refill;299;0", "SpawnWither;296;293", "TNTRain;296;293", "RandomBow;296;293", "AnnoyingDog;296;293",
				"Crumble;296;293", "AnvilRain;296;293", "Nuke;292;0"));
		arena.save(file);
		start();
		// The islands: a stone floor under the players.
		World world = server.getWorld("a1");
		for (int x = -10; x <= 40; x++) for (int z = -20; z <= 20; z++) world.getBlockAt(x, 90, z).setType(Material.STONE);
		players("p1", "p2");
		console("p1: /sw join a1", "p2: /sw join a1", "tick 100");
		assertTrue(got("p1", "[SkyWars] The game has started. Good luck!"));
		// p1 empties the chest; second 299 refills it.
		console("use p1 3 100 3");
		for (int slot = 0; slot < 27; slot++) console("click p1 " + slot + " shift");
		Chest chest = (Chest) world.getBlockAt(3, 100, 3).getState();
		assertTrue(Arrays.stream(chest.getInventory().getContents()).allMatch(item -> item == null));
		console("close p1", "tick 40");
		assertEquals("Chests refilled!", stripColor(player("p2").getLastTitle()));
		assertTrue(Arrays.stream(chest.getInventory().getContents()).anyMatch(item -> item != null));

		console("tick 80");
		assertEquals(1, count("a1", e -> e instanceof Wither));
		assertTrue(count("a1", e -> e instanceof TNTPrimed && "TnTRain".equals(e.getCustomName())) >= 2);
		assertTrue(count("a1", e -> e instanceof Wolf) >= 2);
		assertTrue(count("a1", e -> e instanceof CraftFallingBlock && ((CraftFallingBlock) e).getMaterial() == Material.STONE) >= 10);
		assertTrue(count("a1", e -> e instanceof CraftFallingBlock && ((CraftFallingBlock) e).getMaterial() == Material.ANVIL) >= 2);
		assertTrue(stripColor(player("p1").getLastActionBar()).contains("Wither 0:0"));
		// The dog's song, in the note sound of sounds.yml.
		assertTrue(player("p1").getSounds().stream().anyMatch(sound -> sound.sound == Sound.BLOCK_NOTE_PLING));
		// Random bow: shots fly off as any of its 26 kinds of things (an arrow among them, the last listed, a guardian,
		// too).
		player("p1").setGameMode(GameMode.CREATIVE);
		player("p1").getInventory().setItem(0, new ItemStack(Material.BOW));
		Set<EntityType> shot = new HashSet<>();
		for (int i = 0; i < 400; i++) {
			List<Entity> before = world.getEntities();
			console("use p1");
			world.getEntities().stream().filter(e -> !before.contains(e)).forEach(e -> shot.add(e.getType()));
		}
		assertTrue(shot.toString(), shot.contains(EntityType.GUARDIAN) && shot.contains(EntityType.PIG) && shot.size() == 26);

		// Second 293 ends them; 292 brings the nuke.
		console("tick 60");
		assertEquals(0, count("a1", e -> e instanceof Wither || e instanceof Wolf));
		assertEquals("A nuke is coming!", stripColor(player("p2").getLastActionBar()));
		assertEquals(4, count("a1", e -> e instanceof TNTPrimed && "NUKE".equals(e.getCustomName())));
	}

	@Test
	public void stopEntriesExtendTheirEventsWhateverTheirOrder() throws IOException {
		createArena("a1", 2);
		server.stop();
		File file = new File(dataFolder(), "arenas/a1.yml");
		YamlConfiguration arena = YamlConfiguration.loadConfiguration(file);
		// Two-part entries: an event from its start to the end of the game, and the second that stops it.
		arena.set("Events", Arrays.asList("AnnoyingDog;296", "StopAnnoyingDog;250"));
		arena.save(file);
		start();
		console("join admin op");
		List<String> events = savedEvents();
		assertTrue(events.toString(), events.contains("AnnoyingDog;296;250"));
	}

	/** The events the arena holds, as the admin saves them by toggling edit mode twice. */
	private List<String> savedEvents() {
		console("admin: /sws toggleEditMode a1", "tick 5", "admin: /sws toggleEditMode a1");
		return YamlConfiguration.loadConfiguration(new File(dataFolder(), "arenas/a1.yml")).getStringList("Events");
	}

	@Test
	public void randomEventsAreRolledForEverySecondOfEachGame() {
		// Certain each second: one random event starting at each of the 300 seconds, rolled as the arena is saved.
		createArena("a1", 2, "admin: /sws toggleRandomEvents a1", "admin: /sws setRandomEventProbability a1 100");
		console("join admin op");
		List<String> first = savedEvents();
		assertEquals(300, first.size());
		for (int second = 1; second <= 300; second++) {
			String start = ";" + second + ";";
			assertTrue(start, first.stream().anyMatch(event -> event.contains(start)));
		}
		players("p1", "p2");
		console("p1: /sw join a1", "p2: /sw join a1", "tick 180", "damage p2 100 by p1", "tick 45");
		assertTrue(got("p1", "[SkyWars] p2 was killed by p1."));
		// Rolled again for the next game (this arena has no chests).
		List<String> next = savedEvents();
		assertEquals(300, next.size());
		assertFalse(next.equals(first));
		// And as the arena loads.
		server.stop();
		start();
		console("join admin op");
		assertFalse(savedEvents().equals(next));
	}
}
