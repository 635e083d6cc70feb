/*
 * A special item that spawns primed TNT against the right-clicked face of a block and names the
 * TNT after the player who placed it. When that TNT explodes inside an arena that is in game, and
 * the named player is still online and among that arena's players, a burst of arrows is fired
 * upward in random directions with that player as the shooter. The TNT's custom name is the only
 * link between the click and the explosion. The "arrows" modifier sets how many arrows are fired.
 */
package es.zalmetro.skywars.specialitems;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwChest;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class SpecialItemTnTWithArrows extends SpecialItem implements Listener {
	/**
	 * Each instance registers itself as a Bukkit listener, so its explode handler starts receiving
	 * events as soon as the item is built.
	 */
	public SpecialItemTnTWithArrows(Map<String, String> modifiers, String displayName, ItemStack item) {
		super(true, true, true, modifiers, displayName, item, "TnTWithArrows");
		Bukkit.getPluginManager().registerEvents(this, SkyWars.getInstance());
	}

	@Override
	public boolean onClick(SwPlayer player, PlayerInteractEvent event) {
		// Any action other than right-clicking a block returns false and spawns nothing.
		if (!event.getAction().equals(Action.RIGHT_CLICK_BLOCK))
			return false;
		// The TNT goes into the block next to the clicked face and is moved half a block on x and
		// z to sit at that block's centre. For example, clicking the top of the block at (10, 64,
		// -3) spawns it at (10.5, 65, -2.5).
		TNTPrimed tnt = player.getBukkitLocation().getWorld().spawn(event.getClickedBlock().getRelative(event.getBlockFace()).getLocation().add(0.5, 0, 0.5), TNTPrimed.class);
		// explode relies on this exact "TnTWithArrows - " prefix to recognise the TNT and to strip
		// it off to get the player name back.
		tnt.setCustomName("TnTWithArrows - " + player.getName());
		return true;
	}

	@Override
	public void onItemInHand(SwPlayer player) {}

	@Override
	public void onLuckyOpen(SwChest luckyChest, SwPlayer player) {}

	@Override
	public void onDeselect(SwPlayer player) {}

	@EventHandler
	public void explode(EntityExplodeEvent event) {
		// Only primed TNT whose custom name starts with the prefix set in onClick is handled here,
		// so other explosions pass through untouched.
		if (!(event.getEntity() instanceof TNTPrimed) || event.getEntity().getCustomName() == null || !event.getEntity().getCustomName().startsWith("TnTWithArrows"))
			return;
		// The arena is found by location, so an explosion outside an arena yields null and is
		// ignored.
		Arena arena = ManagerUtils.getManager(ArenaManager.class).getArenaByLocation(event.getEntity().getLocation());
		if (arena == null || arena.getStatus() != EnumArenaStatus.ingame)
			return;
		// Bukkit.getPlayer gives null when that player is not online, and the explosion then fires
		// no arrows.
		Player shooter = Bukkit.getPlayer(event.getEntity().getCustomName().replaceFirst("TnTWithArrows - ", ""));
		if (shooter == null)
			return;
		SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer(shooter);
		// The placer must still be one of this arena's players, so TNT left behind by someone who
		// has left the arena does nothing.
		if (!arena.getPlayers().contains(player))
			return;
		Location location = event.getEntity().getLocation().add(0, 0.7, 0);
		Random random = new Random();
		// The modifier is parsed on every pass of the loop, and a missing or non-numeric "arrows"
		// value throws NumberFormatException.
		for (int i = 0; i < Integer.parseInt(this.getModifiers().get("arrows")); i++) {
			// x and z are each the difference of two values in [0, 1), giving a spread within (-1,
			// 1). y is 1.2 minus a value in [0, 1), which lies in (0.2, 1.2], so every arrow
			// leaves upward at speed 1.0 with no extra spread.
			Arrow arrow = location.getWorld().spawnArrow(location, new Vector(random.nextDouble() - random.nextDouble(), 1.2 - random.nextDouble(), random.nextDouble() - random.nextDouble()), 1.0f, 0f);
			arrow.setShooter(shooter);
		}
	}
}
