package es.zalmetro.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

/** Job 21: the setup editors (kits, chest types, cells, arrow trails, special items, arena events). */
public class EditorsTest extends ServerTest {

	private YamlConfiguration yml(String file) {
		return YamlConfiguration.loadConfiguration(new File(dataFolder(), file));
	}

	private boolean got(String player, String line) {
		return received(player).contains("[SkyWars] " + line);
	}

	private long count(String player, String line) {
		return received(player).stream().filter(l -> l.equals("[SkyWars] " + line)).count();
	}

	/** Types the lines on the sign editor the plugin opened (a couple of ticks after the click). */
	private void sign(String player, String lines) {
		console("tick 3");
		Location at = player(player).getOpenSignEditor();
		console("sign " + player + " " + at.getBlockX() + " " + at.getBlockY() + " " + at.getBlockZ() + " " + lines);
	}

	/** The display name of a slot of the open inventory. */
	private String slot(String player, int slot) {
		ItemStack item = player(player).getOpenInventory().getItem(slot);
		return item == null || !item.hasItemMeta() ? null : org.bukkit.ChatColor.stripColor(item.getItemMeta().getDisplayName());
	}

	@Test
	public void kitsAreCreatedEditedCopiedAndDeleted() {
		console("join p1 op", "sws kitList");
		assertTrue(printed("Only players can use this command."));
		player("p1").getInventory().setItem(0, new ItemStack(Material.DIAMOND_SWORD));
		player("p1").getInventory().setItem(1, new ItemStack(Material.IRON_HELMET));
		player("p1").getInventory().setItem(5, new ItemStack(Material.ARROW, 16));
		// The setup screen of a new normal kit in menu slot 0 (raw slots 72+ are the player's hotbar).
		console("p1: /sws kitList", "click p1 2", "click p1 0", "click p1 41");
		assertTrue(got("p1", "Set the main item of the kit first."));
		console("click p1 72", "click p1 0", "click p1 73", "click p1 8", "click p1 40");
		sign("p1", "Warrior|||");
		console("click p1 42");
		sign("p1", "2.5|||");
		console("click p1 43");
		sign("p1", "fast|||");
		console("click p1 23", "click p1 33", "click p1 32", "click p1 29", "click p1 32");
		assertEquals("Menu slot: 1", slot("p1", 22));
		assertEquals("Kit price: 2", slot("p1", 31));
		console("click p1 41");
		assertTrue(got("p1", "Kit saved."));
		YamlConfiguration kits = yml("kits.yml");
		assertEquals("Warrior", kits.getString("0.name"));
		assertEquals(1, kits.getInt("0.slot"));
		assertEquals(2, kits.getInt("0.price"));
		assertEquals(2.5, kits.getDouble("0.healthMod"), 0);
		assertEquals(1.0, kits.getDouble("0.speedMod"), 0);
		assertFalse(kits.getBoolean("0.isLucky"));
		assertEquals(1, kits.getStringList("0.items").size());
		assertTrue(kits.getStringList("0.items").get(0).startsWith("5;"));

		// Copied to the lucky kits (first free lucky slot), then edited: a taken slot is refused.
		console("p1: /sws kitList", "click p1 2", "click p1 1", "click p1 8");
		assertEquals("Warrior", slot("p1", 0));
		assertTrue(yml("kits.yml").getBoolean("1.isLucky"));
		console("click p1 0", "click p1 2", "click p1 39", "click p1 23", "click p1 41");
		assertTrue(got("p1", "That kit slot is already taken."));
		console("click p1 23", "click p1 24", "click p1 41");
		assertEquals(7, yml("kits.yml").getInt("1.slot"));
		assertFalse(yml("kits.yml").getBoolean("1.isLucky"));

		// Deleted.
		console("p1: /sws kitList", "click p1 2", "click p1 1", "click p1 6");
		assertFalse(yml("kits.yml").contains("0"));
		assertEquals("New kit", slot("p1", 1));
		assertEquals("Warrior", slot("p1", 7));

		// The setup screen's hotbar: half a stack picked up leaves the other half; a swap with the cursor is kept.
		player("p1").getInventory().setItem(6, new ItemStack(Material.STONE, 4));
		console("p1: /sws kitList", "click p1 2", "click p1 3", "click p1 77", "click p1 1", "click p1 1 right", "click p1 36", "tick 3");
		assertEquals(8, player("p1").getOpenInventory().getItem(1).getAmount());
		console("click p1 78", "click p1 1", "click p1 36", "tick 3", "close p1", "p1: /sws kitList", "click p1 2", "click p1 3");
		assertEquals(Material.STONE, player("p1").getOpenInventory().getItem(1).getType());
	}

	@Test
	public void chestTypesAreCreatedFilledLinkedAndDeleted() throws java.io.IOException {
		console("join p1 op");
		player("p1").getInventory().setItem(0, new ItemStack(Material.DIAMOND, 5));
		// A new type in list slot 3 is named by sign; raw slot 81 is the hotbar's first slot under the editor.
		console("p1: /sws chestList", "click p1 3");
		sign("p1", "basic|||");
		console("click p1 81", "click p1 53", "tick 1");
		sign("p1", "1|3|50|2");
		// Placed in the editor, then kept across a visit to the linked types.
		console("click p1 81", "click p1 0", "click p1 52", "tick 1", "click p1 8", "click p1 45");
		sign("p1", "12.5|||");
		console("click p1 45");
		sign("p1", "150|||");
		console("close p1");
		assertTrue(got("p1", "Chest type saved."));
		YamlConfiguration types = yml("chestTypes.yml");
		assertEquals("basic", types.getString("3.name"));
		assertEquals(12.5, types.getDouble("3.slotProb"), 0);
		assertEquals(1, types.getStringList("3.items").size());
		assertTrue(types.getStringList("3.items").get(0).endsWith(";1;3;50.0;2"));

		// A second type, linked as the OP version of the first; a taken name is refused.
		console("p1: /sws chestList", "click p1 4");
		sign("p1", "op|||");
		console("close p1", "p1: /sws chestList", "click p1 5");
		sign("p1", "basic|||");
		assertTrue(got("p1", "A chest type with that name already exists."));
		console("close p1", "p1: /sws chestList", "click p1 3", "click p1 2", "click p1 52", "tick 1", "click p1 6", "click p1 4", "tick 1");
		assertTrue(got("p1", "Chest type op selected."));
		console("click p1 8", "close p1");
		assertEquals(4, yml("chestTypes.yml").getInt("3.opType"));

		// The chest items handed out (the type's own and RANDOM), then type 5 deleted.
		console("p1: /sws chestList", "click p1 3", "click p1 4", "p1: /sws chestList", "click p1 49", "click p1 5", "click p1 6");
		assertEquals("basic", player("p1").getInventory().getItem(0).getItemMeta().getDisplayName());
		assertEquals("RANDOM", player("p1").getInventory().getItem(1).getItemMeta().getDisplayName());
		assertTrue(yml("chestTypes.yml").contains("4"));
		assertFalse(yml("chestTypes.yml").contains("5"));

		// Loaded again with its fractional slot chance; an entry that does not load is left out.
		server.stop();
		java.nio.file.Files.write(new File(dataFolder(), "chestTypes.yml").toPath(), "broken:\n  name: broken\n".getBytes(),
				java.nio.file.StandardOpenOption.APPEND);
		start();
		console("join p1 op", "p1: /sws chestList", "click p1 3", "click p1 2");
		assertEquals("Current: 12.5", org.bukkit.ChatColor.stripColor(player("p1").getOpenInventory().getItem(45).getItemMeta().getLore().get(0)));
	}

	@Test
	public void cellsAreCreatedAndDeleted() {
		console("join p1 op");
		player("p1").getInventory().setItem(0, new ItemStack(Material.ICE, 5));
		player("p1").getInventory().setItem(1, new ItemStack(Material.DIAMOND));
		// A new cell in list slot 7, named by sign; under the 27-slot editor raw slot 54 is the hotbar's first.
		console("p1: /sws cellList", "click p1 7");
		sign("p1", "Frozen|||");
		console("tick 3", "click p1 23", "click p1 24", "click p1 21", "click p1 2", "tick 3", "click p1 55", "click p1 12",
				"click p1 54", "click p1 14");
		assertEquals("Main block (place here)", slot("p1", 12));
		console("close p1");
		YamlConfiguration cells = yml("cells.yml");
		assertEquals("Frozen", cells.getString("7.name"));
		assertEquals(10, cells.getInt("7.price"));
		assertEquals(2, cells.getInt("7.type"));
		assertEquals("ICE", cells.getString("7.material2"));
		assertEquals("STAINED_GLASS", cells.getString("7.material1"));

		console("p1: /sws cellList", "click p1 7", "click p1 6");
		assertFalse(yml("cells.yml").contains("7"));
		assertEquals("New cell", slot("p1", 7));
	}

	@Test
	public void arrowTrailsAreToggledRenamedAndGivenAnIcon() {
		console("join p1 op", "p1: /sws arrowList");
		assertEquals("barrier", slot("p1", 0));
		// Left: off; right: name and price by sign; middle with an item held: the icon.
		console("click p1 0", "click p1 1 right");
		sign("p1", "Sparkle||25|");
		player("p1").setItemOnCursor(new ItemStack(Material.BLAZE_POWDER));
		console("click p1 0 middle");
		YamlConfiguration arrows = yml("arrows.yml");
		assertFalse(arrows.getBoolean("35.active"));
		assertEquals("Sparkle", arrows.getString("29.name"));
		assertEquals(25, arrows.getInt("29.price"));
		assertEquals(3, count("p1", "Arrow trail saved."));
		assertEquals("Sparkle", slot("p1", 0));
		assertEquals(Material.BLAZE_POWDER, player("p1").getOpenInventory().getItem(0).getType());
	}

	@Test
	public void specialItemsAreHandedOut() {
		console("join p1 op", "p1: /sws specialItemsList");
		assertEquals("Hyper Jump", slot("p1", 0));
		console("click p1 0", "tick 1");
		assertEquals(1, player("p1").getItemOnCursor().getAmount());
		assertEquals("Hyper Jump", org.bukkit.ChatColor.stripColor(player("p1").getItemOnCursor().getItemMeta().getDisplayName()));
		console("click p1 40", "click p1 0 middle", "tick 1");
		assertEquals(64, player("p1").getItemOnCursor().getAmount());
	}

	@Test
	public void arenaEventsAreAddedTimedAndRemoved() {
		console("join admin op", "admin: /sws eventList a1", "sws eventList a1");
		assertTrue(got("admin", "That arena does not exist."));
		assertTrue(printed("Only players can use this command."));
		// An event chosen in the carousel (on to the first that lasts), starting at second 20 and ending at 4 (the list shows the latest
		// start first); a second one added then removed.
		console("admin: /sws createArena a1", "admin: /sws eventList a1", "click admin 0", "click admin 5");
		while (player("admin").getOpenInventory().getItem(31).getType() == Material.BARRIER) console("click admin 5");
		String chosen = slot("admin", 4);
		console("click admin 24", "click admin 24", "click admin 32", "click admin 32", "click admin 32", "click admin 32",
				"click admin 32", "click admin 30", "click admin 13", "click admin 1", "click admin 13");
		assertEquals(chosen, slot("admin", 0));
		console("click admin 1 shift", "close admin", "admin: /sws toggleRandomEvents a1", "admin: /sws eventList a1",
				"admin: /sws toggleRandomEvents a1");
		createArena("a1", 2);
		assertTrue(got("admin", "This arena uses random events; turn them off to edit its events."));
		assertEquals(java.util.Arrays.asList(chosen + ";20;4"), yml("arenas/a1.yml").getStringList("Events"));
		console("admin: /sws eventList a1");
		assertTrue(got("admin", "The arena must be in edit mode: /sws toggleEditMode <arena>"));
	}
}
