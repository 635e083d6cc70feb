package es.zalmetro.skywars.resources.CNBAPI;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A note block song: its notes by tick, the volume of each layer and the tempo.
 */
public class Song {

	private final String name;
	private final int length;
	private final float tempo;
	private final Map<Integer, List<Note>> ticks;
	private final int[] layerVolumes;

	/**
	 * length is the last tick (the song plays ticks 0 to length); tempo is in ticks per second;
	 * layerVolumes are 0 to 100, one per layer.
	 */
	public Song(String name, int length, float tempo, Map<Integer, List<Note>> ticks, int[] layerVolumes) {
		this.name = name;
		this.tempo = tempo > 0 ? tempo : 10F;
		this.ticks = new TreeMap<>(ticks);
		int last = length;
		for (int tick : this.ticks.keySet())
			last = Math.max(last, tick);
		this.length = last;
		this.layerVolumes = layerVolumes;
	}

	/**
	 * The name the song was loaded under (for example "dogSong").
	 */
	public String getName() {
		return name;
	}

	public int getLength() {
		return length;
	}

	/**
	 * Milliseconds between two ticks at the song's own tempo.
	 */
	public int getDelay() {
		return Math.max(1, Math.round(1000F / tempo));
	}

	/**
	 * The notes of that tick; empty if none.
	 */
	public List<Note> getNotes(int tick) {
		List<Note> notes = ticks.get(tick);
		return notes == null ? Collections.<Note>emptyList() : notes;
	}

	/**
	 * The layer's volume from 0 to 1 (1 for a layer the file does not describe).
	 */
	public float getLayerVolume(int layer) {
		if (layer < 0 || layer >= layerVolumes.length)
			return 1F;
		return layerVolumes[layer] / 100F;
	}

	/**
	 * One note: its layer and key (0 is A0, 45 is the note block's F#4 at pitch 1).
	 */
	public static class Note {

		private final int layer;
		private final int key;

		public Note(int layer, int key) {
			this.layer = layer;
			this.key = key;
		}

		public int getLayer() {
			return layer;
		}

		public int getKey() {
			return key;
		}

		/**
		 * The sound pitch of the note: 2^((key - 45) / 12). Keys outside the note block's two octaves
		 * (33 to 57) are moved by whole octaves into them.
		 */
		public float getPitch() {
			double k = key;
			while (k < 33)
				k += 12;
			while (k > 57)
				k -= 12;
			return (float) Math.pow(2D, (k - 45D) / 12D);
		}
	}

}
