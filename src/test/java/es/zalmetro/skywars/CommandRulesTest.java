/*
 * Tests, on a running server, that commands listed in arena.commandBlackList are blocked only
 * while a player is in an arena and pass with a bypass permission. It also checks that leave
 * commands send the player out and are swallowed outside arenas, and what the hidden /swicanhas
 * command prints.
 */
package es.zalmetro.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

/** Job 34: commands blocked in arenas (arena.commandBlackList), leave commands, and the hidden /swicanhas. */
public class CommandRulesTest extends ServerTest {

	/**
	 * This exact line is expected once per blocked command.
	 */
	private static final String BLOCKED = "[SkyWars] You cannot use that command inside an arena.";

	@Test
	public void blacklistedCommandsAreBlockedInArenasOnly() throws IOException {
		File file = new File(dataFolder(), "swConfig.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		config.set("arena.commandBlackList", Arrays.asList("language"));
		config.save(file);
		// The server is restarted so that the saved blacklist is read.
		server.stop();
		start();
		createArena("a1", 2);
		console("join p1", "perm p1 skywars.command.join", "p1: /language");
		assertTrue(received("p1").toString(), received("p1").contains("Your language: en. Available: en, es"));

		console("p1: /sw join a1", "p1: /language es", "p1: /lang es");
		// Only "language" is listed, yet /lang is blocked too, which gives the count of 2.
		assertEquals(received("p1").toString(), 2, received("p1").stream().filter(BLOCKED::equals).count());
		console("p1: /sw");
		assertTrue("other commands pass", received("p1").stream().anyMatch(l -> l.contains("SkyWars")));
		// The per-command bypass permission lets /language run inside the arena.
		console("perm p1 skywars.bypassCommand.language", "p1: /language es");
		assertTrue(received("p1").contains("Language changed to es."));
	}

	@Test
	public void leaveCommandsAndTheHiddenInfoCommand() {
		createArena("a1", 2);
		// /HUB in upper case acts as a leave command: p2 sees the count drop to 1/2, and p1 is
		// back in the main world.
		console("join p1", "join p2 op", "perm p1 skywars.command.join", "p1: /sw join a1", "p2: /sw join a1", "p1: /HUB");
		assertTrue(received("p2").toString(), received("p2").contains("[SkyWars] p1 left the game (1/2)"));
		assertEquals("world", player("p1").getWorld().getName());
		// Outside an arena a leave command is swallowed all the same.
		console("p1: /lobby");
		assertFalse(received("p1").toString(), received("p1").stream().anyMatch(l -> l.startsWith("Unknown command")));

		console("p1: /swicanhas");
		// All three lines must appear exactly as written.
		assertTrue(received("p1").toString(), received("p1").containsAll(Arrays.asList("Version 1.0", "ViaVersion: false", "IDs: 12345 12345 12345")));
	}
}
