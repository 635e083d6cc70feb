/*
 * Drives a server through ServerTest's console, player and database helpers. It writes kits.yml
 * and cells.yml before the first start. One test edits every menu layout, restarts the server and
 * checks that the layouts were kept. The other uses the force commands to change one player's
 * kits, cells and arrow trails, then waits for the stored row to show the result.
 */
package es.zalmetro.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.apache.commons.io.FileUtils;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

/**
 * Job 15: /skywarsadmin editInventory (the menu layouts, kept after a restart) and forceBuy, forceSelect, forceAdd and
 * forceRemove of a player's kits, cells and arrow trails.
 */
public class AdminTest extends ServerTest {

	/**
	 * These are the editor names passed to /swa editInventory; the first test opens each in turn.
	 */
	private static final String[] EDITORS = { "Stats", "Kits", "Cells", "Extras", "VoteMain", "VoteChestType", "VoteWeather",
			"VoteTime", "VoteHealth", "VoteChest" };

	/**
	 * Builds an item in the key"value form read from kits.yml, with fields joined by ';' and
	 * Base64-encoded. The id is a legacy numeric material id.
	 */
	private static String item(int id) {
		return Base64.getEncoder().encodeToString(("Amount\"1;EN\";Material\"" + id + ";Data\"0").getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Builds a YAML entry keyed by the quoted id, with the slot equal to the id. Every kit shares
	 * the same main item and has one listed item, prefixed "0;".
	 */
	private static String kit(int id, String name, boolean lucky, int price) {
		return "'" + id + "':\n  name: " + name + "\n  slot: " + id + "\n  isLucky: " + lucky + "\n  price: " + price + "\n  mainItem: "
				+ item(261) + "\n  items:\n  - 0;" + item(280) + "\n";
	}

	private static String cell(int id, String name, int price) {
		return "'" + id + "':\n  material1: STAINED_GLASS\n  data1: 11\n  material2: STAINED_GLASS\n  data2: 11\n  price: " + price
				+ "\n  name: " + name + "\n  type: 0\n";
	}

	/** Kits Archer (0, free), Knight (1, 50 coins), Gambler (2, lucky, 30 coins); cells Blue (1, free), Red (2, 30 coins). */
	@Override
	protected void start() {
		try {
			File kits = new File(dataFolder(), "kits.yml");
			// The files are written only when kits.yml is absent, so the restart in the first
			// test, which calls start() again, keeps what the plugin saved instead of overwriting
			// it.
			if (!kits.exists()) {
				FileUtils.writeStringToFile(kits, kit(0, "Archer", false, 0) + kit(1, "Knight", false, 50) + kit(2, "Gambler", true, 30),
						StandardCharsets.UTF_8);
				FileUtils.writeStringToFile(new File(dataFolder(), "cells.yml"), cell(1, "Blue", 0) + cell(2, "Red", 30), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			// Wrapping the IOException makes a write failure stop the test instead of going on
			// without kits.
			throw new RuntimeException(e);
		}
		super.start();
	}

	private Inventory top(String player) {
		return player(player).getOpenInventory().getTopInventory();
	}

	private void edit(String editor) {
		console("p1: /swa editInventory " + editor);
		assertEquals(editor, "Editor", player("p1").getOpenInventory().getTitle());
	}

	/** Puts a stone from the hotbar's first slot into a slot of the open editor. */
	private void place(int slot) {
		player("p1").getInventory().setItem(0, new ItemStack(Material.STONE));
		// The raw slot top size + 27 is the first hotbar slot, since the top inventory's slots
		// come first and then the 27 main-inventory slots. For a 54-slot editor that is raw slot
		// 81. The first click picks up the stone and the second drops it on the target slot.
		console("click p1 " + (top("p1").getSize() + 27), "click p1 " + slot);
	}

	@Test
	public void editorsKeepTheLayoutAfterARestart() {
		console("join p1 op");
		for (String editor : EDITORS) {
			edit(editor);
			place(8);
			console("close p1");
		}
		// Each close of an editor sends one saved message, so ten closes give ten lines.
		assertEquals(EDITORS.length, received("p1").stream().filter(line -> line.equals("[SkyWars] The menu layout has been saved.")).count());
		// The extras menu's cells item moved, and a stone on the first slot of the second page.
		edit("Extras");
		console("click p1 11", "click p1 13", "click p1 32");
		place(0);
		console("close p1");

		server.stop();
		start();
		console("join p1 op");
		for (String editor : EDITORS) {
			edit(editor);
			assertEquals(editor, Material.STONE, top("p1").getItem(8).getType());
			console("close p1");
		}
		edit("Extras");
		// The editor shows the keyword form of the name, while /sw extras shows the resolved text.
		assertEquals("{CELLS}", top("p1").getItem(13).getItemMeta().getDisplayName());
		console("click p1 32");
		assertEquals(Material.STONE, top("p1").getItem(0).getType());
		console("close p1", "p1: /sw extras");
		assertEquals("Cells", ChatColor.stripColor(top("p1").getItem(13).getItemMeta().getDisplayName()));

		// An unknown editor opens nothing; the console has no inventory; a player without the node is refused.
		console("close p1", "p1: /swa editInventory Nope", "swa editInventory Kits", "join p2", "p2: /swa editInventory Kits");
		assertNotEquals("Editor", player("p1").getOpenInventory().getTitle());
		assertTrue(printed("[SkyWars] Only players can use this command."));
		assertTrue(received("p2").contains("[SkyWars] You do not have permission to do that."));
	}

	private void swa(String args) {
		console("admin: /swa " + args);
	}

	private boolean got(String line) {
		return received("p1").contains("[SkyWars] " + line);
	}

	private void saved(String column, Object value) {
		// Waits until exactly one row of p1 holds that value in the column.
		await(column + " saved", () -> query("select count(*) from skywars_players where player_name = 'p1' and " + column + " = ?", value) == 1);
	}

	@Test
	public void forceBuySelectAddAndRemove() {
		// Joining and quitting creates the stored row that the economy command then updates.
		console("join p1", "quit p1");
		await("the row of p1", () -> query("select count(*) from skywars_players where player_name = 'p1'") == 1);
		console("skywarseconomy set p1 coins 100");
		await("the coins", () -> printed("Coins of p1 is now 100."));
		console("join admin op", "join p1");
		pause(500);

		swa("forceBuy p1 kit 1");
		assertTrue(got("You bought the kit Knight."));
		swa("forceBuy p1 kit 2");
		assertTrue(got("You bought the kit Gambler."));
		pause(300); // the coins are taken on a thread of their own
		swa("forceBuy p1 cell 2");
		// 100 coins minus 50 for Knight and 30 for Gambler leaves 20, less than Red's 30, which is
		// the amount checked at the end.
		assertTrue(got("You do not have enough coins."));
		swa("forceBuy p1 cell 1");
		assertTrue(got("Cell Blue selected."));
		swa("forceBuy p1 arrow 3");
		assertTrue(got("You do not have permission for that arrow trail."));
		swa("forceSelect p1 kit 0");
		assertTrue(got("Kit Archer selected."));
		int before = received("p1").size();
		swa("forceSelect p1 cell 2");
		// Selecting a cell p1 does not own sends p1 nothing.
		assertEquals(before, received("p1").size());
		swa("forceAdd p1 cell 2");
		swa("forceSelect p1 cell 2");
		assertTrue(got("Cell Red selected."));
		swa("forceAdd p1 arrow 3");
		swa("forceRemove p1 kit 1");

		// Mistakes the code checks: nothing happens and nobody is told.
		before = received("p1").size();
		// In order, the cases are an unknown player, a non-numeric id, an unknown kit, an unknown
		// type, the kit just removed, an unknown cell and a non-numeric id.
		for (String wrong : new String[] { "forceBuy nobody kit 1", "forceBuy p1 kit one", "forceBuy p1 kit 9", "forceBuy p1 hat 1",
				"forceSelect p1 kit 1", "forceAdd p1 cell 9", "forceRemove p1 arrow x" })
			swa(wrong);
		assertEquals(before, received("p1").size());
		assertTrue(received("admin").stream().noneMatch(line -> line.startsWith("[SkyWars]")));
		swa("forceFoo p1 kit 1");
		// An unknown subcommand shows the admin help header.
		assertTrue(received("admin").contains("--------- SkyWars Admin ---------"));
		console("p1: /swa forceAdd p1 kit 1");
		assertTrue(got("You do not have permission to do that."));

		console("quit p1");
		saved("coins", 20);
		// Knight was removed, so the column is empty even though Archer (0) stays selected.
		saved("normal_kits", "");
		saved("lucky_kits", "2");
		saved("selected_normal_kit", 0);
		saved("selected_lucky_kit", 2);
		saved("cells", "2");
		saved("selected_cell", 2);
		saved("arrows", "3");
	}
}
