/*
 * Runs a timed arena event that drops anvils on the players. While it is running, a timer places
 * an anvil block 100 blocks above each alive player once a second and usually shifts it sideways.
 * It also spawns a firework on top of that column to mark where the anvil will land. stop clears
 * the running flag, and the timer cancels itself on its next tick.
 */
package es.zalmetro.skywars.arenaevents;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.managers.SoundManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwLocation;
import es.zalmetro.skywars.objects.SwPlayer;

import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class ArenaEventAnvilRain extends ArenaEvent {

	public ArenaEventAnvilRain(int startSecond, int finishSecond) {
		super(startSecond, finishSecond, "AnvilRain", false);
	}

	@Override
	public void run(Arena arena) {
		setRunning(true);
		
		SoundManager.playSound("arenaEvents.anvilRain.start", arena.getBukkitPlayers());
		
		new BukkitRunnable() {
			
			@Override
			public void run() {
				
				if(!isRunning()) {
					this.cancel();
					return;
				}
				
				for(SwPlayer player : arena.getAlivePlayers()) {

					Random random = new Random();
					
					if(player == null)
						return;
					
					// 5% chance the anvil falls straight onto the player
					SwLocation anvilLoc;
					if(random.nextInt(100)<5) {
						anvilLoc = player.getLocation().add(0, 100, 0);
					}else {
						// nextInt(50) - 25 gives an offset from -25 to 24, so a roll of 40 moves
						// the anvil 15 blocks and a roll of 3 moves it -22.
						anvilLoc = player.getLocation().add(random.nextInt(50) - 25, 100, random.nextInt(50) - 25);
					}
					
					// Highest block in the anvil's column; the firework goes one block above it,
					// and none is spawned when the reported height is 0 or less.
					int highestY = anvilLoc.getWorld().getHighestBlockYAt(anvilLoc.getLocation());
					
					
					if(highestY > 0) {
						Location fireworkLoc = anvilLoc.getLocation();
						fireworkLoc.setY(highestY + 1);
						fireworkLoc.getWorld().spawn(fireworkLoc, Firework.class);
					}
					
					// setType applies physics by default, so the placed anvil falls as a gravity
					// block.
					anvilLoc.getBlock().setType(Material.ANVIL);
				}
				
			}
			
		}.runTaskTimer(SkyWars.getInstance(), 0, 20);
		
	}

	@Override
	public void stop(Arena arena) {
		setRunning(false);
		SoundManager.playSound("arenaEvents.anvilRain.finish", arena.getBukkitPlayers());
	}

	@Override
	public ItemStack getMainItem() {
		return new ItemStack(Material.ANVIL);
	}

	@Override
	public String getName(Player player) {
		return SendManager.getMessage("arenaEvents.anvilRain", player, SkyWars.getInstance());
	}

	@Override
	public ArenaEvent clone(int startSecond, int finishSecond) {
		return new ArenaEventAnvilRain(startSecond, finishSecond);
	}
	
}
