/*
 * Loops "dogSong" while the arena's AnnoyingDog event is running. When that song finishes, a new
 * PlayerSongPlaying is created with the same song, custom delay and custom sound, and set as the
 * arena song.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.resources.CNBAPI.Events.SongFinish;
import es.zalmetro.skywars.resources.CNBAPI.PlayerSongPlaying;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitRunnable;

public class SongListener implements Listener {

	@EventHandler
	public void song(SongFinish e){
		// The instanceof check guards the cast to PlayerSongPlaying inside the delayed task, so
		// other song players are never restarted.
		if(e.getSongPlayer().getSong().getName().equals("dogSong")&&e.getSongPlayer().getArena().isEventRunning("AnnoyingDog") && e.getSongPlayer() instanceof PlayerSongPlaying) {
			// Restart the song one second after it finishes while the event is still running
			new BukkitRunnable(){
				@Override
				public void run() {
					PlayerSongPlaying sp=new PlayerSongPlaying(e.getSongPlayer().getSong(),e.getSongPlayer().getArena());
					sp.setCustomDelay(e.getSongPlayer().getCustomDelay());
					sp.setCustomSound(((PlayerSongPlaying)e.getSongPlayer()).getCustomSound());
					e.getSongPlayer().getArena().setArenaSong(sp);

				}
			}.runTaskLater(SkyWars.getInstance(), 20);
		}
	}
}
