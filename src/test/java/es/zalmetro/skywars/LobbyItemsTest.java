package es.zalmetro.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventoryView;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

/** Job 30: the hotbar items of an arena's lobby (kit, votes, extras, leave; team in team arenas). */
public class LobbyItemsTest extends ServerTest {

	private String name(String player, int slot) {
		ItemStack item = player(player).getInventory().getItem(slot);
		return item == null ? null : ChatColor.stripColor(item.getItemMeta().getDisplayName());
	}

	/** The player holds the slot and right-clicks: the title of the window that opened, or null. */
	private String use(String player, int slot) {
		console("close " + player, "hold " + player + " " + slot, "use " + player);
		CraftInventoryView view = player(player).getOpenInventory();
		return view.isCrafting() ? null : ChatColor.stripColor(view.getTitle());
	}

	@Test
	public void itemsAreGivenInTheLobbyAndOpenTheirMenus() {
		createArena("a1", 2);
		console("join p1 op", "p1: /sw join a1");
		assertNull("given 10 ticks after joining", name("p1", 1));
		console("tick 10");
		assertEquals("Kits (right click)", name("p1", 1));
		assertEquals("Votes (right click)", name("p1", 2));
		assertEquals("Extras (right click)", name("p1", 4));
		assertEquals("Leave (right click)", name("p1", 8));
		assertNull("no team item in a solo arena", name("p1", 0));

		// They cannot be taken out of the hotbar (raw slot 37 is hotbar slot 1).
		console("click p1 37");
		assertEquals("Kits (right click)", name("p1", 1));

		assertEquals("Select a kit", use("p1", 1));
		assertEquals("Votes", use("p1", 2));
		assertEquals("Extras", use("p1", 4));
		use("p1", 8);
		assertTrue(received("p1").toString(), received("p1").contains("You will leave in 3 seconds. Click again to stay."));
		use("p1", 8);
		assertTrue(received("p1").contains("You are staying in the game."));

		// Outside an arena the same item opens nothing.
		ItemStack kitItem = player("p1").getInventory().getItem(1).clone();
		console("p1: /sw leave");
		player("p1").getInventory().setItem(1, kitItem);
		assertNull(use("p1", 1));
	}

	@Test
	public void teamArenasAlsoGiveTheTeamItem() {
		createArena("t1", 2, "admin: /sws setMaxPlayersPerTeam t1 2");
		console("join p1 op", "p1: /sw join t1", "tick 10");
		assertEquals("Choose a team (right click)", name("p1", 0));
		assertEquals("Choose a team", use("p1", 0));
		console("click p1 1");
		assertTrue(received("p1").toString(), received("p1").contains("[SkyWars] You joined team team2."));
		console("click p1 1");
		assertTrue(received("p1").contains("[SkyWars] You are already in that team."));
		assertFalse(received("p1").contains("[SkyWars] You joined team team1."));
	}
}
