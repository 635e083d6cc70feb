package es.zalmetro.skywars;

import static org.bukkit.ChatColor.stripColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.scoreboard.CraftScoreboard;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.DisplaySlot;
import org.junit.Test;

/** Job 29: scoreboards, titles, action bars, sounds from sounds.yml, particles and arrow trails, the tab list. */
public class DisplayTest extends ServerTest {

	private void players(String... names) {
		for (String p : names) console("join " + p, "perm " + p + " skywars.command.join");
		pause(500);
	}

	/** The sidebar lines the player sees, colours stripped, without the scores. */
	private List<String> sidebar(String player) {
		return ((CraftScoreboard) player(player).getScoreboard()).getSidebarLines().stream()
				.map(line -> stripColor(line).replaceAll(" \\d+$", "").trim()).collect(Collectors.toList());
	}

	private boolean heard(String player, Sound sound, float volume, float pitch) {
		return player(player).getSounds().stream().anyMatch(s -> s.sound == sound && s.volume == volume && s.pitch == pitch);
	}

	@Test
	public void scoreboardsTitlesSoundsAndTabListThroughAGame() throws IOException {
		server.stop();
		File file = new File(dataFolder(), "sounds.yml");
		YamlConfiguration sounds = YamlConfiguration.loadConfiguration(file);
		sounds.set("game.lobby.countdown", "BLOCK_ANVIL_LAND;2;0.5");
		sounds.save(file);
		start();
		createArena("a1", 2);
		players("p1", "p2", "p3");
		console("p1: /sw join a1", "tick 1");
		List<String> lobby = sidebar("p1");
		assertEquals("SKYWARS", lobby.get(0));
		assertTrue(lobby.toString(), lobby.containsAll(Arrays.asList("Map: a1", "Players: 1/2", "Starting in: Waiting...", "Kit: None", "Coins: 0")));
		console("p2: /sw join a1", "tick 20");
		assertTrue(sidebar("p1").contains("Players: 2/2"));
		// The countdown sound as sounds.yml has it.
		assertTrue(heard("p1", Sound.BLOCK_ANVIL_LAND, 2, 0.5F));
		// The player's health below the name.
		assertEquals("health", ((CraftScoreboard) player("p1").getScoreboard()).getObjective(DisplaySlot.BELOW_NAME).getName());
		console("tick 60");
		assertEquals("\u00a7c1", player("p1").getLastTitle());
		assertEquals("Get ready!", stripColor(player("p1").getLastSubtitle()));
		console("tick 20");
		assertEquals("GO!", stripColor(player("p1").getLastTitle()));
		assertTrue(heard("p2", Sound.ENTITY_ENDERDRAGON_GROWL, 1, 1));
		console("tick 20");
		assertEquals("The game ends in 5 minutes!", stripColor(player("p1").getLastActionBar()));
		assertTrue(sidebar("p1").toString(), sidebar("p1").containsAll(Arrays.asList("Players left: 2", "Kills: 0", "Time left: 5:00", "Map: a1")));
		// In the tab list the arena's players only, enemies in red; they are gone from the tab list of those outside.
		await("the tab lists", () -> player("p1").getTabList().size() == 2 && player("p1").getTabList().contains("\u00a7cp2")
				&& player("p1").getTabList().contains("p1") && player("p3").getTabList().equals(Arrays.asList("p3")));

		console("tick 80", "damage p2 100 by p1");
		assertTrue(player("p1").getParticles().stream().anyMatch(p -> p.particle == Particle.CLOUD));
		assertTrue(player("p2").getTitles().stream().anyMatch(t -> stripColor(t.title).equals("YOU DIED")));
		assertEquals(Arrays.asList("p1"), player("p1").getTabList());
		assertTrue(sidebar("p1").toString(), sidebar("p1").contains("Winner: p1"));
		// The finish board has no kills: the save at the finish empties the game's counters.
		await("the win coins", () -> sidebar("p1").contains("Coins: 60"));
		assertFalse(sidebar("p1").toString(), sidebar("p1").stream().anyMatch(line -> line.startsWith("Kills")));
	}

	@Test
	public void arrowTrailsFollowTheShots() {
		createArena("a1", 2);
		players("p1", "p2");
		// Flame (particle 26), free to p1 by its permission.
		console("perm p1 arrow.bypass.26", "swa forceSelect p1 arrow 26", "p1: /sw join a1", "p2: /sw join a1", "tick 100");
		player("p1").getInventory().setItem(0, new ItemStack(Material.BOW));
		player("p1").getInventory().setItem(1, new ItemStack(Material.ARROW));
		console("hold p1 0", "use p1", "tick 4");
		Location from = player("p1").getLocation();
		List<Location> trail = player("p2").getParticles().stream().filter(p -> p.particle == Particle.FLAME).map(p -> p.location)
				.collect(Collectors.toList());
		// A puff every 2 ticks, further along each time.
		assertTrue(trail.toString(), trail.size() >= 2 && trail.get(1).distance(from) > trail.get(0).distance(from));
	}
}
