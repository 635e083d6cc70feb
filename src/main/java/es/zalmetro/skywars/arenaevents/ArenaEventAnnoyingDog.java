/*
 * Runs an arena event that spawns a wolf near every alive player every half second and may start a
 * song for the arena. run starts the song, sets the running flag and starts a timer. stop clears
 * the flag, which cancels the timer on its next tick, then removes every wolf the timer spawned.
 * The wolfs set is the state the two methods share: the timer fills it and stop empties it.
 */
package es.zalmetro.skywars.arenaevents;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.BooleanCache;
import es.zalmetro.skywars.managers.SoundManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwLocation;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.resources.CNBAPI.FileDecoder;
import es.zalmetro.skywars.resources.CNBAPI.PlayerSongPlaying;
import es.zalmetro.skywars.resources.CNBAPI.Song;
import es.zalmetro.skywars.utils.CacheUtils;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class ArenaEventAnnoyingDog extends ArenaEvent {

	/**
	 * Holds every wolf spawned so that stop can remove them. It grows by one wolf per alive player
	 * on each tick, so 4 players over 30 seconds give 4 × 60 = 240 wolves.
	 */
	public Set<Wolf> wolfs = new HashSet<Wolf>();
	
	public ArenaEventAnnoyingDog(int startSecond, int finishSecond) {
		super(startSecond, finishSecond, "AnnoyingDog", false);
	}

	@Override
	public void run(Arena arena) {
		
		if(CacheUtils.getCache(BooleanCache.class).isDogSong()) {
			// The song starts only if no running AnnoyingDog event is found in this arena; this
			// check runs before setRunning(true), so this instance is not counted yet.
			if(!arena.getEvents().stream().filter(event -> event.isRunning() && event instanceof ArenaEventAnnoyingDog).findAny().isPresent()) {
				// Parses the bundled dogSong.nbs resource again on each run.
				Song song = FileDecoder.parse(SkyWars.getInstance().getResource("dogSong.nbs"), "dogSong");
				PlayerSongPlaying ps = new PlayerSongPlaying(song, arena);
				ps.setCustomDelay(150);
				ps.setCustomSound(SoundManager.getSound("arenaEvents.dogSong.songSound"));
				arena.setArenaSong(ps);
			}
		}
		
		setRunning(true);
		
		SoundManager.playSound("arenaEvents.dogSong.start", arena.getBukkitPlayers());
		
		new BukkitRunnable() {
			
			@Override
			public void run() {
			
				// The timer has no end of its own. It cancels on the first tick after stop clears
				// running, even with no alive player left.
				if(!isRunning()) {
					this.cancel();
					return;
				}
				
				for(SwPlayer player : arena.getAlivePlayers()) {
					
					Random random = new Random();
					
					if(player == null)
						return;
					
					// nextInt(10) - 5 gives an offset from -5 to 4 on x and z, 5 blocks up; a
					// player at (100, 64, 200) with rolls 7 and 2 gets (102, 69, 197).
					SwLocation loc = player.getLocation().add(random.nextInt(10) - 5, 5D, random.nextInt(10) - 5);
					
					// Falls back to the player's own position when the random spot is not air.
					if(!loc.getBlock().getType().equals(Material.AIR))
						loc = player.getLocation();
					
					Wolf wolf = loc.getWorld().spawn(loc.getLocation(), Wolf.class);
					
					wolfs.add(wolf);
					
				}
				
			}
			
		}.runTaskTimer(SkyWars.getInstance(), 0, 10);
		
	}

	@Override
	public void stop(Arena arena) {
		setRunning(false);
		SoundManager.playSound("arenaEvents.dogSong.finish", arena.getBukkitPlayers());
		
		// Checked after running is cleared, so the song stops only when no other AnnoyingDog event
		// in this arena is still running.
		if(!arena.getEvents().stream().filter(event -> event.isRunning() && event instanceof ArenaEventAnnoyingDog).findAny().isPresent())
			arena.setArenaSong(null);
		
		wolfs.stream().forEach(Entity::remove);
		
		wolfs.clear();
		
	}

	@Override
	public ItemStack getMainItem() {
		return new ItemStack(Material.BONE);
	}

	@Override
	public String getName(Player player) {
		return SendManager.getMessage("arenaEvents.annoyingDog", player, SkyWars.getInstance());
	}

	@Override
	public ArenaEvent clone(int startSecond, int finishSecond) {
		return new ArenaEventAnnoyingDog(startSecond, finishSecond);
	}
	
}
