package es.zalmetro.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Item;
import org.junit.Test;

/** Job 28: kills, deaths, assists, death messages, spectators, bow shots, coins and kill commands. */
public class CombatTest extends ServerTest {

	/**
	 * Restarts with kits 0 (a bow, 16 arrows), 1 (nothing) and 2 (the arrow bomb special item), a kill command selecting
	 * kit 1 for the killer, a chest type "basic".
	 */
	private void fixtures() throws IOException {
		server.stop();
		YamlConfiguration kits = new YamlConfiguration();
		kits.set("0.name", "Archer");
		kits.set("0.items", Arrays.asList("0;" + serialized(Material.BOW, 1), "1;" + serialized(Material.ARROW, 16)));
		kits.set("1.name", "Prize");
		kits.set("1.slot", 1);
		StringBuilder lore = new StringBuilder();
		for (char c : "\u00a78Special item: \u00a77TnTWithArrows".toCharArray()) lore.append(lore.length() == 0 ? "" : "s").append((int) c);
		kits.set("2.name", "Bomber");
		kits.set("2.slot", 2);
		kits.set("2.items", Arrays.asList("0;" + java.util.Base64.getEncoder().encodeToString(("Amount\"1;EN\";Material\"46;Data\"0;Lore\"" + lore).getBytes())));
		kits.save(new File(dataFolder(), "kits.yml"));
		YamlConfiguration chests = new YamlConfiguration();
		chests.set("1.name", "basic");
		chests.set("1.items", Arrays.asList(serialized(Material.STONE, 1) + ";1;1;100;100"));
		chests.save(new File(dataFolder(), "chestTypes.yml"));
		File file = new File(dataFolder(), "swConfig.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		config.set("arena.killCommands", Arrays.asList("swa forceBuy %player% kit 1"));
		config.save(file);
		start();
	}

	private void players(String... names) {
		for (String p : names) console("join " + p, "perm " + p + " skywars.command.join");
		pause(500);
	}

	private boolean got(String player, String line) {
		return received(player).contains(line);
	}

	/** A text read from the plugin's database. */
	private String text(String sql) {
		try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:sqlite:" + new File(dataFolder(), "SkyWars.db"));
				java.sql.ResultSet rs = c.createStatement().executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		} catch (java.sql.SQLException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void killsAssistsShotsAndDeaths() throws IOException {
		fixtures();
		createArena("a1", 4);
		players("p1", "p2", "p3", "p4", "p5");
		console("perm p1 skywars.mult.2.0", "swa forceBuy p1 kit 0", "swa forceBuy p2 kit 0");
		console("p1: /sw join a1", "p2: /sw join a1", "p3: /sw join a1", "p4: /sw join a1", "tick 100");
		assertTrue(got("p1", "[SkyWars] The game has started. Good luck!"));
		// Nobody is hurt in the first 4 seconds.
		console("damage p2 5 by p3");
		assertEquals(20, player("p2").getHealth(), 0);
		player("p2").getInventory().setHelmet(new org.bukkit.inventory.ItemStack(Material.IRON_HELMET));
		console("tick 80", "damage p2 2 by p3", "damage p2 100 by p1");
		assertTrue(got("p4", "[SkyWars] p2 was killed by p1."));
		// Coins doubled by p1's multiplier, and p3 helped.
		await("the coins", () -> got("p1", "[SkyWars] +20 coins") && got("p3", "[SkyWars] +5 coins"));
		assertTrue(got("p1", "[SkyWars] Kit Prize selected."));
		// p2 watches: its items lie where it fell, it can no longer be hurt.
		World world = server.getWorld("a1");
		Location at = player("p2").getLocation();
		assertEquals(GameMode.SPECTATOR, player("p2").getGameMode());
		assertEquals(null, player("p2").getInventory().getItem(0));
		assertTrue(world.getEntities().stream().anyMatch(e -> e instanceof Item && ((Item) e).getItemStack().getType() == Material.BOW && e.getLocation().distance(at) < 2));
		// Its helmet drops once.
		assertEquals(1, world.getEntities().stream().filter(e -> e instanceof Item && ((Item) e).getItemStack().getType() == Material.IRON_HELMET).count());
		double health = player("p2").getHealth();
		console("damage p2 5 by p1");
		assertEquals(health, player("p2").getHealth(), 0);
		// Joining now is watching.
		console("p5: /sw join a1", "tick 20");
		assertEquals(GameMode.SPECTATOR, player("p5").getGameMode());

		// p1 shoots p3, who stands 6 blocks ahead: a hit, then a kill.
		Location p1 = player("p1").getLocation();
		console("move p3 " + p1.getX() + " " + p1.getY() + " " + (p1.getZ() + 6), "hold p1 0", "use p1", "tick 5");
		assertTrue(received("p1").toString(), received("p1").stream().anyMatch(line -> line.startsWith("[SkyWars] p3 has ") && line.endsWith(" HP left.")));
		console("damage p3 10", "use p1", "tick 5");
		assertTrue(got("p4", "[SkyWars] p3 was shot by p1."));
		// p4 falls out of the world: nobody hit it.
		console("move p4 " + p1.getX() + " -70 " + p1.getZ(), "tick 1");
		assertTrue(got("p1", "[SkyWars] p4 died."));
		assertTrue(player("p4").getLocation().getY() > 0);

		await("the stats", () -> query("select normal_kills + shots + sf_shots from skywars_players where player_name = 'p1'") == 6
				&& query("select normal_assists from skywars_players where player_name = 'p3'") == 1
				&& query("select sum(normal_deaths) from skywars_players where player_name in ('p2', 'p3', 'p4')") == 3);
		await("the match record", () -> text("select killed_by from skywars_matches") != null);
		String killedBy = text("select killed_by from skywars_matches");
		assertTrue(killedBy, killedBy.contains("p1 - Fight") && killedBy.contains("p1 - Arrow") && killedBy.contains("The Void"));
	}

	@Test
	public void inSchematicsArenasTheDeadDropTheirItemsAndSetupChestsCanBeRemoved() throws IOException {
		fixtures();
		console("join admin op");
		holdNamed("admin", Material.CHEST, 2, "basic");
		createArena("s1", 2, "place admin 3 100 3 chest", "admin: /sws setupChests 25");
		// Stone under the centre, the chest at 3 0 3 from it.
		toSchematics("s1", new int[] { 0, -1, 0, 1 }, new int[] { 3, 0, 3, 54 });
		players("p1", "p2");
		console("swa forceBuy p1 kit 2", "swa forceBuy p2 kit 0", "p1: /sw join s1", "p2: /sw join s1", "tick 180");
		// The arrow bomb on the stone under the centre shoots its arrows for p1.
		World world = server.getWorld("MultiSkyWars");
		console("use p1 5000 99 0", "tick 81");
		assertEquals(20, world.getEntities().stream().filter(e -> e instanceof Arrow && player("p1").equals(((Arrow) e).getShooter())).count());
		console("damage p2 100 by p1");
		assertTrue(got("p1", "[SkyWars] p2 was killed by p1."));
		Location at = player("p2").getLocation();
		assertEquals(null, player("p2").getInventory().getItem(0));
		assertTrue(world.getEntities().stream().anyMatch(e -> e instanceof Item && ((Item) e).getItemStack().getType() == Material.BOW && e.getLocation().distance(at) < 2));

		// After the reset, an explosion in the waiting arena harms nothing; the admin edits the arena and breaks its chest.
		console("tick 45");
		world.getBlockAt(5000, 99, 0).setType(Material.STONE);
		((org.bukkit.craftbukkit.v1_12_R1.CraftWorld) world).createExplosion(5000, 100, 0, 4);
		assertEquals(Material.STONE, world.getBlockAt(5000, 99, 0).getType());
		console("join admin op", "admin: /sws toggleEditMode s1", "tick 5");
		assertEquals(Material.CHEST, world.getBlockAt(5003, 100, 3).getType());
		console("break admin 5003 100 3");
		assertTrue(got("admin", "[SkyWars] Chest removed."));
	}
}
