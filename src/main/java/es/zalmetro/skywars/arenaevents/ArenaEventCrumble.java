/*
 * Runs a timed arena event that makes the ground near the players crumble. While it is running, a
 * timer picks a random column within about 13 blocks of each alive player on every tick. It asks
 * BlockUtils for a block in that column, spawns a falling copy of it and clears the original. stop
 * clears the running flag so that the timer cancels itself.
 */
package es.zalmetro.skywars.arenaevents;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.managers.SoundManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.resources.BlockUtils;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class ArenaEventCrumble extends ArenaEvent {

	public ArenaEventCrumble(int startSecond, int finishSecond) {
		super(startSecond, finishSecond, "Crumble", false);
	}

	@Override
	public void run(Arena arena) {
		setRunning(true);
		
		SoundManager.playSound("arenaEvents.crumble.start", arena.getBukkitPlayers());
		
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
					
					// nextInt(26) - 13 gives an offset from -13 to 12 on x and z; a null block
					// means nothing was found, and that player is skipped.
					Block block = BlockUtils.getDowniestBlock(player.getLocation().add(random.nextInt(26) - 13, 0, random.nextInt(26) - 13).getLocation());
					
					if(block == null)
						continue;
					
					// The falling block copies the type and data before the block is cleared,
					// because reading them after setType(AIR) would give air.
					block.getWorld().spawnFallingBlock(block.getLocation(), block.getType(), block.getData());
					block.setType(Material.AIR);
					
				}
				
			}
			
		}.runTaskTimer(SkyWars.getInstance(), 0, 1);
		
	}

	@Override
	public void stop(Arena arena) {
		setRunning(false);
		SoundManager.playSound("arenaEvents.crumble.stop", arena.getBukkitPlayers());
	}

	@Override
	public ItemStack getMainItem() {
		return new ItemStack(Material.DIRT);
	}

	@Override
	public String getName(Player player) {
		return SendManager.getMessage("arenaEvents.crumble.name", player, SkyWars.getInstance());
	}

	@Override
	public ArenaEvent clone(int startSecond, int finishSecond) {
		return new ArenaEventCrumble(startSecond, finishSecond);
	}
	
}
