package es.zalmetro.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.bukkit.craftbukkit.v1_12_R1.StandInServer;
import org.junit.Test;

/** Job 35: with Vault the coins are the Vault balance; chat formats get the group prefix and suffix. */
public class VaultTest extends ServerTest {

	@Override
	protected String[] standins() {
		return new String[] { "Languages", "Vault" };
	}

	@Test
	public void winsKillsAndPurchasesMoveTheVaultBalance() {
		createArena("a1", 2);
		console("join p1", "join p2 op", "perm p1 skywars.command.join", "perm p1 skywars.command.extras", "money give p1 100");
		console("p1: /sw join a1", "p2: /sw join a1");
		await("the start", () -> received("p1").contains("[SkyWars] The game has started. Good luck!"));
		server.tick(81); // past the 4 s of invincibility after the start
		console("damage p2 30 by p1");
		await("the kill and the win paid", () -> received("p1").contains("[SkyWars] +10 coins") && received("p1").contains("[SkyWars] +50 coins"));
		await("balance 160", () -> balance("p1", "160.0"));

		// The shop shows the balance; a trail bought with it is withdrawn, one it cannot pay is refused.
		await("back in the lobby", () -> player("p1").getWorld().getName().equals("world"));
		console("p1: /sw extras", "click p1 15");
		assertEquals("Coins: 160", player("p1").getOpenInventory().getTopInventory().getItem(49).getItemMeta().getDisplayName().replaceAll("\u00a7.", ""));
		console("perm p1 skywars.arrow.35", "perm p1 skywars.arrow.29", "click p1 0");
		assertTrue(received("p1").contains("[SkyWars] You bought the arrow trail barrier."));
		await("balance 60", () -> balance("p1", "60.0"));
		console("p1: /sw extras", "click p1 15", "click p1 1");
		assertTrue(received("p1").contains("[SkyWars] You do not have enough coins."));

		console("quit p1");
		await("the stored coins are the balance", () -> query("select coins from skywars_players where player_name = ?", "p1") == 60);
		// The economy command changes the coins where they are read: the Vault balance.
		console("skywarseconomy add p1 coins 100");
		await("the balance moved", () -> printed("Coins of p1 is now 160.") && balance("p1", "160.0"));
	}

	/** Vault's own answer to /money. */
	private boolean balance(String player, String amount) {
		console("money " + player);
		return printed("Balance of " + player + ": " + amount);
	}

	@Test
	public void chatFormatsGetTheGroupPrefixAndSuffix() throws IOException {
		// As an admin would write the format: the plugin's normal chat format with the group's prefix and suffix.
		server.stop();
		File plugin = new File(folder, "SkyWarsEdited");
		FileUtils.copyDirectory(PLUGIN, plugin);
		File en = new File(plugin, "lang/en.yml");
		FileUtils.writeStringToFile(en, FileUtils.readFileToString(en, StandardCharsets.UTF_8)
				.replace("normal: '&7{PLAYER}", "normal: '{PEXPREFIX}{PLAYER}{PEXSUFFIX}"), StandardCharsets.UTF_8);
		server = StandInServer.start(folder, plugin, standins());
		server.tick(2);

		createArena("a1", 2);
		console("join p1 op", "join p2 op", "vaultgroup p1 admin", "p1: /sw join a1", "p2: /sw join a1", "p1: hi", "p2: hello");
		assertTrue(received("p2").toString(), received("p2").contains("[Admin] p1 *: hi"));
		assertTrue(received("p1").toString(), received("p1").contains("p2: hello"));
	}
}
