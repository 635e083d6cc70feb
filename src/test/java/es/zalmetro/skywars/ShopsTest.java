package es.zalmetro.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.apache.commons.io.FileUtils;
import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

/**
 * Jobs 7 and 8: the kit shop (/sw kits and the kit item) and the extras shop (/sw extras: cells and
 * arrow trails). The kits and cells are the server's files, as an admin leaves them after the editors.
 */
public class ShopsTest extends ServerTest {

	/** An item in the plugin's serialized form, from its legacy id. */
	private static String item(int id) {
		return Base64.getEncoder().encodeToString(("Amount\"1;EN\";Material\"" + id + ";Data\"0").getBytes(StandardCharsets.UTF_8));
	}

	private static String kit(int id, String name, int slot, boolean lucky, int price, int material) {
		return "'" + id + "':\n  name: " + name + "\n  slot: " + slot + "\n  isLucky: " + lucky + "\n  price: " + price
				+ "\n  mainItem: " + item(material) + "\n  items:\n  - 0;" + item(280) + "\n";
	}

	private static String cell(int id, String name, int data, int price) {
		return "'" + id + "':\n  material1: STAINED_GLASS\n  data1: " + data + "\n  material2: STAINED_GLASS\n  data2: " + data
				+ "\n  price: " + price + "\n  name: " + name + "\n  type: 0\n";
	}

	@Override
	protected void start() {
		try {
			File kits = new File(dataFolder(), "kits.yml");
			if (!kits.exists()) {
				FileUtils.writeStringToFile(kits, kit(0, "Archer", 0, false, 0, 261) + kit(1, "Knight", 1, false, 50, 267)
						+ kit(2, "Secret", 2, false, 0, 276) + kit(3, "Gambler", 0, true, 0, 266) + kit(4, "King", 3, false, 100, 283),
						StandardCharsets.UTF_8);
				FileUtils.writeStringToFile(new File(dataFolder(), "cells.yml"), cell(1, "Blue", 11, 0) + cell(2, "Red", 14, 30),
						StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		super.start();
	}

	private boolean got(String player, String line) {
		return received(player).contains("[SkyWars] " + line);
	}

	private String title(String player) {
		return ChatColor.stripColor(player(player).getOpenInventory().getTitle());
	}

	/** The display name of a slot of the open menu, colour codes kept. */
	private String name(String player, int slot) {
		ItemStack item = player(player).getOpenInventory().getTopInventory().getItem(slot);
		return item == null ? null : item.getItemMeta().getDisplayName();
	}

	/** A player with the given coins in the database, online with the given nodes. */
	private void playerWithCoins(String player, int coins, String... nodes) {
		console("join " + player, "quit " + player);
		await("the row of " + player, () -> query("select count(*) from skywars_players where player_name = ?", player) == 1);
		console("skywarseconomy set " + player + " coins " + coins);
		await("the coins", () -> printed("of " + player + " is now " + coins));
		online(player, nodes);
	}

	private void online(String player, String... nodes) {
		console("join " + player);
		for (String node : nodes) console("perm " + player + " skywars." + node);
	}

	/** Opens a shop with the console lines until its coin display shows the coins loaded. */
	private void open(String player, int coins, String... lines) {
		await("coins loaded", () -> {
			console(lines);
			return ("Coins: " + coins).equals(ChatColor.stripColor(name(player, 49)));
		});
	}

	/** A number of the player's row; the menus save on a thread of their own, so tests wait for it as a player would. */
	private long column(String player, String column) {
		return query("select " + column + " from skywars_players where player_name = ?", player);
	}

	private void saved(String player, String column, long value) {
		await(column + " saved", () -> column(player, column) == value);
	}

	@Test
	public void kitsSelectBuyAndClear() {
		playerWithCoins("p1", 60, "command.kits", "kit.0", "kit.1", "kit.3", "kit.4");
		open("p1", 60, "p1: /sw kits n");
		assertEquals("Select a kit", title("p1"));
		assertEquals(ChatColor.GREEN + "Archer", name("p1", 0));
		assertEquals(ChatColor.GOLD + "Knight", name("p1", 1));
		assertEquals(ChatColor.DARK_RED + "Secret", name("p1", 2));
		assertEquals(ChatColor.RED + "King", name("p1", 3));

		// A free kit is selected; a kit for sale is bought if the coins reach; a kit without its node is refused.
		console("click p1 0");
		assertTrue(got("p1", "Kit Archer selected."));
		saved("p1", "selected_normal_kit", 0);
		console("p1: /sw kits n", "click p1 2", "click p1 3", "click p1 1");
		assertTrue(got("p1", "You do not have permission for that kit."));
		assertTrue(got("p1", "You do not have enough coins."));
		assertTrue(got("p1", "You bought the kit Knight."));
		saved("p1", "normal_kits", 1);
		console("p1: /sw kits n");
		assertEquals(ChatColor.GREEN + "Knight", name("p1", 1));
		console("click p1 45", "close p1");
		assertTrue(got("p1", "You no longer have a normal kit selected."));
		saved("p1", "selected_normal_kit", -1);
		console("quit p1");
		saved("p1", "coins", 10);

		// Kept after a restart: owned, so selected without paying again.
		server.stop();
		start();
		online("p1", "command.kits", "kit.0", "kit.1", "kit.3");
		open("p1", 10, "p1: /sw kits n");
		console("click p1 1");
		assertTrue(got("p1", "Kit Knight selected."));
		saved("p1", "selected_normal_kit", 1);
		assertEquals(10, column("p1", "coins"));

		// With both kinds of kits, a menu first asks which; or the argument says it.
		console("p1: /sw kits");
		assertEquals("Kit editor", title("p1"));
		console("click p1 6");
		assertEquals(ChatColor.GREEN + "Gambler", name("p1", 0));
		console("p1: /sw kits l", "click p1 0");
		assertTrue(got("p1", "Kit Gambler selected."));
		saved("p1", "selected_lucky_kit", 3);

		// The kit item in an arena lobby opens the shop; the command is refused there. No node, no shop.
		createArena("a1", 2);
		console("join p2", "perm p2 skywars.command.join", "p2: /sw join a1", "tick 10", "hold p2 1", "use p2");
		assertEquals("Select a kit", title("p2"));
		console("perm p2 skywars.command.kits", "p2: /sw kits", "join p3", "p3: /sw kits");
		assertTrue(got("p2", "You are already in an arena."));
		assertTrue(got("p3", "You do not have permission to do that."));
	}

	@Test
	public void extrasCellsAndArrowTrails() {
		playerWithCoins("p1", 150, "command.extras", "cell.1", "cell.2", "arrow.35");
		console("p1: /sw extras");
		assertEquals("Extras", title("p1"));
		assertEquals("Cells", ChatColor.stripColor(name("p1", 11)));
		assertEquals("Arrow trails", ChatColor.stripColor(name("p1", 15)));

		open("p1", 150, "p1: /sw extras", "click p1 11");
		assertEquals("Cells", title("p1"));
		assertEquals(ChatColor.GREEN + "Blue", name("p1", 1));
		assertEquals(ChatColor.GOLD + "Red", name("p1", 2));
		console("click p1 2", "click p1 1");
		assertTrue(got("p1", "You bought the cell Red."));
		assertTrue(got("p1", "Cell Blue selected."));
		assertEquals(ChatColor.GREEN + "Red", name("p1", 2));
		console("close p1");
		saved("p1", "cells", 2);
		saved("p1", "selected_cell", 1);

		console("p1: /sw extras", "click p1 15");
		assertEquals("Arrow trails", title("p1"));
		console("click p1 0", "click p1 1", "close p1");
		assertTrue(got("p1", "You bought the arrow trail barrier."));
		assertTrue(got("p1", "You do not have permission for that arrow trail."));
		saved("p1", "selected_arrow", 35);
		// A shot outside an arena draws no trail, and no error.
		player("p1").getInventory().setItemInHand(new org.bukkit.inventory.ItemStack(org.bukkit.Material.BOW));
		player("p1").getInventory().addItem(new org.bukkit.inventory.ItemStack(org.bukkit.Material.ARROW));
		console("use p1", "tick 10");
		assertFalse(printed("generated an exception"));
		console("quit p1");
		saved("p1", "coins", 20);

		// Kept after a restart: the cell bought is selected without paying; the rest costs too much.
		server.stop();
		start();
		online("p1", "command.extras", "cell.1", "cell.2", "arrow.35", "arrow.29");
		open("p1", 20, "p1: /sw extras", "click p1 11");
		console("click p1 2");
		assertTrue(got("p1", "Cell Red selected."));
		console("p1: /sw extras", "click p1 15", "click p1 1");
		assertTrue(got("p1", "You do not have enough coins."));
		console("join p2", "p2: /sw extras");
		assertTrue(got("p2", "You do not have permission to do that."));
	}
}
