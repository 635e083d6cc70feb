package es.zalmetro.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

/** Job 1: the server enables the plugin, which sets itself up, and disables it on stop. */
public class StartStopTest extends ServerTest {

	@Test
	public void enablesWithItsFilesAndCommandsThenStops() {
		assertTrue(server.getPluginManager().isPluginEnabled("SkyWars"));
		assertTrue(new File(dataFolder(), "swConfig.yml").isFile());
		assertTrue(new File(dataFolder(), "sounds.yml").isFile());
		assertTrue(new File(dataFolder(), "SkyWars.db").isFile());
		assertEquals(1, YamlConfiguration.loadConfiguration(new File(dataFolder(), "data.dat")).getInt("version"));

		console("join p1 op", "p1: /sw");
		// If no line names SkyWars, the assertion message prints every line p1 received.
		assertTrue(received("p1").toString(), received("p1").stream().anyMatch(line -> line.contains("SkyWars")));

		server.stop();
		assertTrue(server.isStopped());
		assertFalse(server.getPluginManager().isPluginEnabled("SkyWars"));
	}

	@Test
	public void withoutLanguagesThePluginDoesNotStart() {
		server.stop();
		server = org.bukkit.craftbukkit.v1_12_R1.StandInServer.start(folder, PLUGIN);
		assertFalse(server.getPluginManager().isPluginEnabled("SkyWars"));
	}
}
