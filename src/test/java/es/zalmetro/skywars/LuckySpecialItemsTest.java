package es.zalmetro.skywars;

import static org.bukkit.ChatColor.stripColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftTNTPrimed;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftWolf;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftZombie;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Blaze;
import org.bukkit.entity.Item;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;
import org.junit.Test;

/** Jobs 26 and 27: lucky blocks and lucky chests, and the special items as players use them. */
public class LuckySpecialItemsTest extends ServerTest {

	/** Restarts with the chest type "lucky": stone, at most maxStone of it per opening. */
	private void chestType(int maxStone) throws IOException {
		server.stop();
		YamlConfiguration chests = new YamlConfiguration();
		chests.set("1.name", "lucky");
		chests.set("1.items", Arrays.asList(serialized(Material.STONE, 1) + ";1;1;100;" + maxStone));
		chests.save(new File(dataFolder(), "chestTypes.yml"));
		start();
	}

	/** A lucky arena (see createArena) with count "lucky" chests 3 blocks apart, ten a row: x = 0, 3 ... 27, y 100, z = 5, 8 ... */
	private void luckyArena(int count, String... setup) {
		console("join admin op");
		holdNamed("admin", Material.CHEST, count + 1, "lucky");
		List<String> lines = new ArrayList<>();
		for (int i = 0; i < count; i++) lines.add("place admin " + 3 * (i % 10) + " 100 " + (5 + 3 * (i / 10)) + " chest");
		lines.add("admin: /sws setupChests 25");
		lines.add("admin: /sws toggleLuckyMode a1");
		lines.addAll(Arrays.asList(setup));
		createArena("a1", 2, lines.toArray(new String[0]));
	}

	private void players(String... names) {
		for (String p : names) console("join " + p, "perm " + p + " skywars.command.join");
		pause(500);
	}

	/** How many items lie within a block of the position. */
	private int itemsAt(World world, double x, double y, double z) {
		Location at = new Location(world, x, y, z);
		return world.getEntities().stream().filter(e -> e instanceof Item && e.getLocation().distance(at) < 1.5)
				.mapToInt(e -> ((Item) e).getItemStack().getAmount()).sum();
	}

	@Test
	public void luckyBlocksDropFromTheirMinimumToTheirMaximumTimesTheMultiplier() throws IOException {
		chestType(100);
		luckyArena(30, "admin: /sws setMaxItemsPerLucky a1 3", "admin: /sws setMinItemsPerLucky a1 2");
		players("p1", "p2");
		console("perm p1 skywars.vote.chests.2.0", "p1: /sw join a1", "p2: /sw join a1", "tick 10", "hold p1 2", "use p1", "click p1 24", "click p1 16",
				"tick 100");
		World world = server.getWorld("a1");
		assertEquals(Material.SPONGE, world.getBlockAt(0, 100, 5).getType());
		List<Integer> drops = new ArrayList<>();
		for (int i = 0; i < 30; i++) {
			int x = 3 * (i % 10), z = 5 + 3 * (i / 10);
			console("break p1 " + x + " 100 " + z, "tick 2");
			drops.add(itemsAt(world, x + 0.5, 100.5, z + 0.5));
			world.getEntities().stream().filter(e -> e instanceof Item).forEach(e -> e.remove());
		}
		// 2 to 3 items, twice over.
		assertTrue(drops.toString(), drops.stream().allMatch(n -> n >= 4 && n <= 6) && drops.contains(6));
		assertEquals(Material.AIR, world.getBlockAt(0, 100, 5).getType());
	}

	@Test
	public void luckyChestsBurstOpenOncePerFill() throws IOException {
		// One stone at most per opening, though 3 items are drawn.
		chestType(1);
		luckyArena(2, "admin: /sws toggleLuckyChests a1", "admin: /sws setMaxItemsPerLucky a1 3", "admin: /sws setMinItemsPerLucky a1 3");
		players("p1", "p2");
		console("p1: /sw join a1", "p2: /sw join a1", "tick 100", "use p1 0 100 5", "tick 3");
		World world = server.getWorld("a1");
		assertEquals(Material.CHEST, world.getBlockAt(0, 100, 5).getType());
		assertTrue("no window opens", player("p1").getOpenInventory().isCrafting());
		assertEquals(1, itemsAt(world, 0.5, 101.5, 5.5));
		assertTrue(player("p2").getSounds().stream().anyMatch(sound -> sound.sound == org.bukkit.Sound.BLOCK_CHEST_OPEN));
		// Opened: nothing more until the next fill. Another chest of the type drops its own.
		console("use p2 0 100 5", "use p2 3 100 5", "tick 3");
		assertEquals(1, itemsAt(world, 0.5, 101.5, 5.5));
		assertEquals(1, itemsAt(world, 3.5, 101.5, 5.5));
		// Kills in a lucky arena count as lucky ones.
		console("tick 80", "damage p2 100 by p1");
		await("the stats", () -> query("select lucky_kills from skywars_players where player_name = 'p1'") == 1);
		assertEquals(0, query("select normal_kills from skywars_players where player_name = 'p1'"));
	}

	/** A special item as the plugin's files hold it: its first lore line is the identifier followed by the item's id. */
	@SuppressWarnings("deprecation")
	private static String special(Material type, String id) {
		StringBuilder lore = new StringBuilder();
		for (char c : ("\u00a78Special item: \u00a77" + id).toCharArray()) lore.append(lore.length() == 0 ? "" : "s").append((int) c);
		return Base64.getEncoder().encodeToString(("Amount\"1;EN\";Material\"" + type.getId() + ";Data\"0;Lore\"" + lore).getBytes());
	}

	@Test
	public void luckyBlocksOpenTheLuckySpecialItems() throws IOException {
		createArena("a1", 2, "admin: /sws toggleLuckyMode a1");
		server.stop();
		// One chest type per lucky special item, one lucky block of each type.
		String[] ids = { "LuckyTnT", "LuckyZombie", "LuckyWater", "LuckyLava", "LuckyBlaze" };
		YamlConfiguration types = new YamlConfiguration();
		List<String> chests = new ArrayList<>();
		for (int i = 0; i < ids.length; i++) {
			types.set(i + ".name", ids[i]);
			types.set(i + ".items", Arrays.asList(special(Material.STONE, ids[i]) + ";1;1;100;100"));
			chests.add(3 * i + ".0;100.0;5.0;0.0;0.0;a1:" + ids[i] + ":false");
		}
		types.save(new File(dataFolder(), "chestTypes.yml"));
		File file = new File(dataFolder(), "arenas/a1.yml");
		YamlConfiguration arena = YamlConfiguration.loadConfiguration(file);
		arena.set("Chests", chests);
		arena.save(file);
		start();
		players("p1", "p2");
		console("p1: /sw join a1", "p2: /sw join a1", "tick 100");
		for (int i = 0; i < ids.length; i++) console("break p1 " + 3 * i + " 100 5");
		console("tick 2");
		World world = server.getWorld("a1");
		CraftTNTPrimed tnt = (CraftTNTPrimed) world.getEntities().stream().filter(e -> e instanceof TNTPrimed).findAny().get();
		assertEquals(3, tnt.getYield(), 0);
		assertEquals(0.5, tnt.getLocation().getX(), 0.5);
		CraftZombie zombie = (CraftZombie) world.getEntities().stream().filter(e -> e instanceof Zombie).findAny().get();
		assertEquals(Material.IRON_HELMET, zombie.getEquipment().getHelmet().getType());
		assertEquals(Material.WATER, world.getBlockAt(6, 100, 5).getType());
		assertEquals(Material.LAVA, world.getBlockAt(9, 100, 5).getType());
		assertEquals(1, world.getEntities().stream().filter(e -> e instanceof Blaze).count());
		// Their items are not dropped.
		assertEquals(0, world.getEntities().stream().filter(e -> e instanceof Item).count());
	}

	@Test
	public void theOtherSpecialItemsAsPlayersUseThem() throws IOException {
		server.stop();
		YamlConfiguration kits = new YamlConfiguration();
		kits.set("0.name", "Specials");
		kits.set("0.items", Arrays.asList("0;" + special(Material.FEATHER, "HyperJump"), "1;" + special(Material.COMPASS, "Compass"),
				"2;" + special(Material.TNT, "ThrowableTnT"), "3;" + special(Material.MUSHROOM_SOUP, "QuickSoup"),
				"4;" + special(Material.TNT, "TnTWithArrows"), "5;" + special(Material.BONE, "Dog")));
		kits.save(new File(dataFolder(), "kits.yml"));
		start();
		createArena("a1", 2);
		players("p1", "p2");
		console("swa forceBuy p1 kit 0", "p1: /sw join a1", "p2: /sw join a1", "tick 180");
		World world = server.getWorld("a1");
		// The compass, held, tracks the nearest enemy.
		console("hold p1 1", "tick 10");
		assertEquals("Nearest: p2 - 10m", stripColor(player("p1").getLastActionBar()));
		assertEquals(player("p2").getLocation(), player("p1").getCompassTarget());
		// The soup only helps the hurt, and is eaten.
		console("hold p1 3", "use p1");
		assertEquals(Material.MUSHROOM_SOUP, player("p1").getInventory().getItem(3).getType());
		console("damage p1 10", "use p1");
		assertEquals(16, player("p1").getHealth(), 0);
		assertEquals(null, player("p1").getInventory().getItem(3));
		// The dog is the player's.
		console("hold p1 5", "use p1");
		assertTrue(world.getEntities().stream().anyMatch(e -> e instanceof Wolf && player("p1").equals(((CraftWolf) e).getOwner())));
		// The hyper jump throws up the player and the enemies near, then a delay holds the other items back.
		console("move p2 " + player("p1").getLocation().getX() + " 102 3", "hold p1 0", "use p1");
		assertEquals(2, player("p1").getVelocity().getY(), 0);
		assertEquals(1.7, player("p2").getVelocity().getY(), 0.001);
		console("hold p1 2", "use p1");
		assertTrue(received("p1").stream().anyMatch(line -> line.endsWith("seconds to use another special item.")));
		assertEquals(0, world.getEntities().stream().filter(e -> e instanceof TNTPrimed).count());
		console("tick 60", "use p1");
		assertEquals(1, world.getEntities().stream().filter(e -> e instanceof TNTPrimed && "throwableTnT - p1".equals(e.getCustomName())).count());
		// The arrow bomb, put on a block, shoots its arrows for the player when it goes off.
		console("tick 60", "hold p1 4", "use p1 0 99 0");
		assertEquals(1, world.getEntities().stream().filter(e -> e instanceof TNTPrimed && "TnTWithArrows - p1".equals(e.getCustomName())).count());
		console("tick 81");
		assertEquals(20, world.getEntities().stream().filter(e -> e instanceof Arrow && player("p1").equals(((Arrow) e).getShooter())).count());
	}
}
