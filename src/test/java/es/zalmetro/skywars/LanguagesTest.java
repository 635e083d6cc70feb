package es.zalmetro.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.bukkit.ChatColor;
import org.junit.Test;

/** Job 33: messages in each player's language; a language change gives the lobby items and scoreboard again. */
public class LanguagesTest extends ServerTest {

	/** A Spanish message file, read by the Languages stand-in from its data folder (the plugin's jar ships only English). */
	private void spanish() throws IOException {
		FileUtils.write(new File(folder, "plugins/Languages/SkyWars/lang/es.yml"), String.join("\n",
				"prefix: '&8[&bSkyWars&8] &r'",
				"commands:",
				"  error:",
				"    arenaNoExist: '&cEsa arena no existe.'",
				"inventory:",
				"  player:",
				"    kitItem: '&bKits'",
				"    votes: '&eVotos'",
				"    extras: '&dExtras'",
				"    leave: '&cSalir'",
				"scoreboard:",
				"  lobby:",
				"    title: '&b&lSKYWARS ES'",
				"    lines: '&fMapa: &a{ARENA}'"), StandardCharsets.UTF_8);
	}

	private String name(String player, int slot) {
		return player(player).getInventory().getItem(slot) == null ? null
				: ChatColor.stripColor(player(player).getInventory().getItem(slot).getItemMeta().getDisplayName());
	}

	private String sidebar(String player) {
		return String.join("\n", player(player).describe());
	}

	@Test
	public void eachPlayerGetsTheMessagesInTheirLanguage() throws IOException {
		spanish();
		createArena("a1", 2);
		console("join p1 op", "join p2 op", "p1: /language es");
		assertTrue(received("p1").contains("Language changed to es."));
		assertNull("outside an arena a change gives no items", name("p1", 1));
		console("p1: /sw join nope", "p2: /sw join nope");
		assertTrue(received("p1").toString(), received("p1").contains("[SkyWars] Esa arena no existe."));
		assertTrue(received("p2").contains("[SkyWars] That arena does not exist."));

		console("p1: /sw join a1", "p2: /sw join a1", "tick 10");
		assertEquals("Kits", name("p1", 1));
		assertEquals("Salir", name("p1", 8));
		assertTrue(sidebar("p1"), sidebar("p1").contains("sidebar: SKYWARS ES"));
		assertEquals("Leave (right click)", name("p2", 8));

		// In the lobby a change gives the items and the scoreboard again at once, in the new language.
		console("p2: /language es");
		assertEquals("Votos", name("p2", 2));
		assertEquals("Salir", name("p2", 8));
		assertTrue(sidebar("p2"), sidebar("p2").contains("sidebar: SKYWARS ES"));
		assertTrue(sidebar("p2"), sidebar("p2").contains("Mapa: a1"));
	}
}
