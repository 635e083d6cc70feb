/*
 * Works on a player's own client view. It refreshes which arena players the viewer sees, opens the
 * sign editor for a placed sign, and reads the player's ping. Sign editing and ping reach
 * server-side player and world objects by reflection through PacketUtils handles. Both visibility
 * and sign work are deferred two ticks on the main server thread.
 */
package es.zalmetro.skywars.utils.packets;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.objects.SwPlayer;

import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerPackets {

	public static void showPlayers(SwPlayer pl) {
		// getArena is only used for players who are in an arena.
		if (!pl.isInArena()) return;
		for (SwPlayer t : pl.getArena().getPlayers()) {
			// Each arena player is hidden at once and shown again two ticks later, so the viewer's
			// client drops and then receives that player again.
			pl.getBukkitPlayer().hidePlayer(t.getBukkitPlayer());
			new BukkitRunnable() {
				public void run() {
					pl.getBukkitPlayer().showPlayer(t.getBukkitPlayer());
				}
			}.runTaskLater(SkyWars.getInstance(), 2);
		}
	}

	public static void editSign(Player p, Sign s) {
		Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getInstance(), () -> {
			try {
				Object bp = PacketUtils.getBlockPosition(s.getLocation());
				Object tile = PacketUtils.getNMSClass("World").getMethod("getTileEntity", bp.getClass()).invoke(PacketUtils.getWorldHandle(p.getWorld()), bp);

				// The sign's tile entity is marked editable before the editor is opened on it.
				PacketUtils.getNMSClass("TileEntitySign").getField("isEditable").set(tile, true);

				// If the method lookup failed, it is null and this invoke throws, which is caught
				// and printed below.
				getEditSignMethod(tile).invoke(PacketUtils.getPlayerHandle(p), tile);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}, 2L);
	}

	/**
	 * The player's latency in milliseconds, read from EntityPlayer.ping; 0 if it cannot be read.
	 */
	public static int getPing(Player p) {
		try {
			Object handle = PacketUtils.getPlayerHandle(p);
			return handle.getClass().getField("ping").getInt(handle);
		} catch (Exception ex) {
			return 0;
		}
	}

	private static Method getEditSignMethod(Object tile) {
		try {
			// The lookup uses the tile's runtime class, so it only matches if that equals
			// openSign's parameter type.
			return PacketUtils.getNMSClass("EntityPlayer").getMethod("openSign", tile.getClass());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
