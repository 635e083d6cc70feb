/*
 * Runs a one-shot arena event. For each alive player, run shows a warning in the action bar, draws
 * a heart of redstone particles 20 blocks above them and drops two primed TNT 50 blocks up. It
 * never sets the running flag, and stop does nothing.
 */
package es.zalmetro.skywars.arenaevents;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.BooleanCache;
import es.zalmetro.skywars.managers.SoundManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwLocation;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.resources.Geometric;
import es.zalmetro.skywars.resources.ParticleEffect;
import es.zalmetro.skywars.resources.TitleAPI;
import es.zalmetro.skywars.utils.CacheUtils;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.inventory.ItemStack;

public class ArenaEventNuke extends ArenaEvent {

	public ArenaEventNuke(int startSecond) {
		super(startSecond, 0, "Nuke", true);
	}

	@Override
	public void run(Arena arena) {
		SoundManager.playSound("arenaEvents.nuke.execute", arena.getBukkitPlayers());
		for(SwPlayer p : arena.getAlivePlayers()) {
			TitleAPI.sendActionBar(p.getBukkitPlayer(), SendManager.getMessage("arenaEvents.nuke.startWarning", p.getBukkitPlayer(), SkyWars.getInstance()), 5, 20, 5);
			ArrayList<SwLocation> locations = new ArrayList<SwLocation>();
			// nextInt(6) - 3 gives offsets from -3 to 2, so the two TNT land within a few blocks
			// of the player and can overlap.
			locations.add(p.getLocation().add(new Random().nextInt(6) - 3, 50, new Random().nextInt(6) - 3));
			locations.add(p.getLocation().add(new Random().nextInt(6) - 3, 50, new Random().nextInt(6) - 3));
			
			boolean newVersion = CacheUtils.getCache(BooleanCache.class).isNewVersion();
			// On newer servers each arena player is sent the particle at every heart point;
			// otherwise ParticleEffect displays it to viewers within 1000 blocks.
			for(SwLocation heart : Geometric.getHeart(p.getLocation().add(0, 20, 0))) {
				if(newVersion) {
					arena.getPlayers().forEach((player) -> {
						player.getBukkitPlayer().spawnParticle(Particle.REDSTONE, heart.getLocation(), 1);
					});
				}else {
					ParticleEffect.REDSTONE.display(0, 0, 0, 0, 1, heart.getLocation(), 1000);
				}
				
			}
			
			for(SwLocation loc : locations) {
				TNTPrimed tnt = p.getLocation().getWorld().spawn(loc.getLocation(), TNTPrimed.class);
				tnt.setCustomName("NUKE");
				// 100 fuse ticks is 5 seconds at 20 ticks per second, and a yield of 5 sets the
				// blast power.
				tnt.setFuseTicks(100);
				tnt.setYield(5F);
			}
		}
	}

	@Override
	public void stop(Arena arena) {
	}

	@Override
	public ItemStack getMainItem() {
		return new ItemStack(Material.TNT);
	}

	@Override
	public String getName(Player p) {
		return SendManager.getMessage("arenaEvents.nuke.name", p, SkyWars.getInstance());
	}

	@Override
	public ArenaEvent clone(int startSecond, int finishSecond) {
		return new ArenaEventNuke(startSecond);
	}
	
}
