package es.zalmetro.skywars.resources.CNBAPI;

import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.resources.oldtonew.MultiSound;

import org.bukkit.entity.Player;

/**
 * Plays the song to each player at the player's own location: every note as one sound, at the
 * note's pitch and at its layer's volume.
 */
public class PlayerSongPlaying extends SongPlaying {

	private MultiSound customSound;

	public PlayerSongPlaying(Song song, Arena arena) {
		super(song, arena);
	}

	/**
	 * The sound every note plays with, whatever its instrument; null gives BLOCK_NOTE_PLING.
	 * MultiSound.NULL plays nothing.
	 */
	public MultiSound getCustomSound() {
		return customSound;
	}

	public void setCustomSound(MultiSound customSound) {
		this.customSound = customSound;
	}

	@Override
	protected void playTick(Player player, int tick) {
		MultiSound sound = customSound == null ? MultiSound.BLOCK_NOTE_PLING : customSound;
		for (Song.Note note : getSong().getNotes(tick)) {
			float volume = getSong().getLayerVolume(note.getLayer());
			if (volume > 0)
				sound.playSound(player, volume, note.getPitch(), player.getLocation());
		}
	}
}
