/*
 * Tests /serializeitem. A player's held item is appended as text to the "Items" list of
 * serItems.yml, and the console form with a player and that text gives the item back. The first
 * test serializes a named, enchanted sword, coloured wool and a firework star, then compares what
 * p2 receives. The second checks the refusals, which leave the file's list empty.
 */
package es.zalmetro.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkEffectMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.Test;

/** Job 12: /serializeitem writes the held item into serItems.yml; /serializeitem <player> <text> gives it back whole. */
public class SerializeItemTest extends ServerTest {

	/**
	 * The data value goes through the ItemStack constructor. addUnsafeEnchantment skips the level
	 * and item checks of addEnchantment.
	 */
	private static ItemStack item(Material material, int amount, short data, String name, Enchantment enchantment, int level, String... lore) {
		ItemStack item = new ItemStack(material, amount, data);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		meta.setLore(Arrays.asList(lore));
		item.setItemMeta(meta);
		item.addUnsafeEnchantment(enchantment, level);
		return item;
	}

	private List<String> serialized() {
		// The file is read afresh on each call, and a missing list gives an empty one.
		return YamlConfiguration.loadConfiguration(new File(dataFolder(), "serItems.yml")).getStringList("Items");
	}

	@Test
	public void serializesTheHeldItemAndGivesItBack() {
		// The lore holds a comma, a semicolon and quotes, characters the serialized text itself
		// uses.
		ItemStack sword = item(Material.DIAMOND_SWORD, 1, (short) 0, ChatColor.AQUA + "Blade", Enchantment.DAMAGE_ALL, 3, "one line", "two, lines; \"quoted\"");
		ItemStack wool = item(Material.WOOL, 16, (short) 14, ChatColor.RED + "Red wool", Enchantment.DURABILITY, 2, "soft");
		// A firework star whose effect has no fade colours.
		ItemStack star = new ItemStack(Material.FIREWORK_CHARGE);
		FireworkEffectMeta meta = (FireworkEffectMeta) star.getItemMeta();
		meta.setEffect(FireworkEffect.builder().withColor(Color.fromRGB(0xFF0000)).withTrail().build());
		star.setItemMeta(meta);
		console("join p1 op", "join p2");
		player("p1").getInventory().setItemInHand(sword);
		console("p1: /serializeitem");
		assertTrue(received("p1").contains("The serialized item is in the file \"serItems.yml\"!"));
		player("p1").getInventory().setItemInHand(wool);
		console("p1: /serializeitem");
		player("p1").getInventory().setItemInHand(star);
		console("p1: /serializeitem");
		List<String> items = serialized();
		// Entries follow the order of serialization: 0 is the sword, 1 the wool, 2 the star.
		assertEquals(3, items.size());

		// Given back to another player, from the console, with name, lore and enchantments.
		console("serializeitem p2 " + items.get(0), "serializeitem p2 " + items.get(1), "serializeitem p2 " + items.get(2));
		// The three gives fill slots 0, 1 and 2 in turn on p2's empty inventory.
		ItemStack[] got = player("p2").getInventory().getContents();
		assertTrue(sword.toString(), sword.isSimilar(got[0]));
		assertTrue(wool.toString(), wool.isSimilar(got[1]));
		// isSimilar ignores the amount, so the 16 is checked on its own.
		assertEquals(16, got[1].getAmount());
		assertEquals(meta.getEffect(), ((FireworkEffectMeta) got[2].getItemMeta()).getEffect());
	}

	@Test
	public void refusedWithoutPermissionAndNothingForAnEmptyHand() {
		console("join p1", "join p2 op");
		player("p1").getInventory().setItemInHand(new ItemStack(Material.STONE));
		// p1 is not op and is refused, p2 holds nothing, and "nobody" is not online.
		console("p1: /serializeitem", "p2: /serializeitem", "p2: /serializeitem nobody " + serialized(Material.STONE, 1));
		assertTrue(received("p2").toString(), received("p2").contains("[SkyWars] That player was not found."));
		assertTrue(received("p1").contains("[SkyWars] You do not have permission to do that."));
		// Neither the refusal nor the empty hand wrote an entry.
		assertEquals(0, serialized().size());
		assertFalse(received("p2").toString(), received("p2").stream().anyMatch(line -> line.contains("serItems.yml")));
	}
}
