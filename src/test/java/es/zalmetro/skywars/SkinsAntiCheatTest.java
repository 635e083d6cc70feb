package es.zalmetro.skywars;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.entity.Player;
import org.junit.Test;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import net.minecraft.server.v1_12_R1.PacketPlayOutPlayerInfo;
import skinsrestorer.shared.storage.SkinStorage;

/**
 * Job 40: in an arena the tab list entries carry the SkinsRestorer skins; the DAKATA anti-cheat's flags are
 * cancelled for players who may hack (invincible after the start, or marked through SwAPI by another plugin).
 */
public class SkinsAntiCheatTest extends ServerTest {

	@Override
	protected String[] standins() {
		return new String[] { "Languages", "SkinsRestorer", "DAKATA" };
	}

	@Test
	public void arenaTabListsCarryTheChosenSkins() {
		createArena("a1", 2);
		console("join p1 op", "join p2 op", "p1: /skin steve", "p1: /sw join a1", "p2: /sw join a1");
		String steve = ((Property) SkinStorage.getSkinData("steve")).getValue();
		await("p1's skin in p2's tab list", () -> textures(player("p2"), "p1").contains(steve));
		String none = textures(player("p1"), "p2");
		assertTrue("p2 chose no skin: " + none, none.startsWith("[]") && !none.contains("textures"));
	}

	/** The textures of the name's entries in the player info packets the player was sent. */
	private static String textures(Player viewer, String name) {
		StringBuilder all = new StringBuilder();
		for (Object packet : ((org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer) viewer).getPackets()) {
			if (!(packet instanceof PacketPlayOutPlayerInfo)) continue;
			for (PacketPlayOutPlayerInfo.PlayerInfoData entry : ((PacketPlayOutPlayerInfo) packet).getEntries()) {
				GameProfile profile = entry == null ? null : entry.a();
				if (profile != null && name.equals(profile.getName())) all.append(profile.getProperties().get("textures"));
			}
		}
		return all.toString();
	}

	@Test
	public void flagsCancelledForPlayersWhoMayHack() throws ReflectiveOperationException {
		createArena("a1", 2);
		console("join p1", "join p2 op", "perm p1 skywars.command.join", "move p1 5 64 0");
		assertTrue(received("p1").contains("[DAKATA] Movement blocked (speed)."));
		console("p1: /sw join a1", "p2: /sw join a1");
		await("the start", () -> received("p1").contains("[SkyWars] The game has started. Good luck!"));
		// Each flag is named after the moment: p1 is told of those not cancelled.
		console("dakata flag p1 start");
		server.tick(81);
		console("dakata flag p1 later");
		ClassLoader plugin = server.getPluginManager().getPlugin("SkyWars").getClass().getClassLoader();
		Object swPlayer = Class.forName("es.zalmetro.skywars.api.SwAPI", true, plugin).getMethod("parsePlayer", Player.class).invoke(null, player("p1"));
		swPlayer.getClass().getMethod("setCanHack", boolean.class).invoke(swPlayer, true);
		console("dakata flag p1 marked");
		assertFalse("invincible after the start", received("p1").contains("[DAKATA] Movement blocked (start)."));
		assertTrue(received("p1").contains("[DAKATA] Movement blocked (later)."));
		assertFalse("marked by another plugin", received("p1").contains("[DAKATA] Movement blocked (marked)."));
	}
}
