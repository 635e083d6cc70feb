/*
 * Spawns a wither at the arena centre with a resistance effect when the event starts. stop removes
 * it if it is still alive and plays the finish sound.
 */
package es.zalmetro.skywars.arenaevents;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.managers.SoundManager;
import es.zalmetro.skywars.objects.Arena;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wither;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class ArenaEventSpawnWither extends ArenaEvent {

	/**
	 * Stays null until run, so a stop without an earlier run returns early and plays no finish
	 * sound.
	 */
	private Wither wither = null;
	
	public ArenaEventSpawnWither(int startSecond, int finishSecond) {
		super(startSecond, finishSecond, "SpawnWither", false);
	}

	@Override
	public void run(Arena arena) {
		
		wither = arena.getCenter().getWorld().spawn(arena.getCenter().getLocation(), Wither.class);
		// 999999 ticks is about 13.9 hours; amplifier 5 is Resistance level VI, which at 20% per
		// level blocks all damage the effect covers.
		wither.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 999999, 5));
		setRunning(true);
		
		SoundManager.playSound("arenaEvents.wither.start", arena.getBukkitPlayers());
		
	}

	@Override
	public void stop(Arena arena) {
		setRunning(false);
		if(wither==null)
			return;
		// A wither that has already died is not removed, but the finish sound below still plays.
		if(!wither.isDead())
			wither.remove();
		SoundManager.playSound("arenaEvents.wither.finish", arena.getBukkitPlayers());
		
	}

	@Override
	public ItemStack getMainItem() {
		return new ItemStack(Material.SKULL_ITEM, 1, (short)1);
	}

	@Override
	public String getName(Player p) {
		return SendManager.getMessage("arenaEvents.spawnWither", p, SkyWars.getInstance());
	}

	@Override
	public ArenaEvent clone(int startSecond, int finishSecond) {
		return new ArenaEventSpawnWither(startSecond, finishSecond);
	}
	
}
