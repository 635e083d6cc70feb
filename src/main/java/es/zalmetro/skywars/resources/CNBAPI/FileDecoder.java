package es.zalmetro.skywars.resources.CNBAPI;

import es.zalmetro.skywars.SkyWars;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a Note Block Studio song (.nbs) in the classic format, the one dogSong.nbs has. The file
 * is little-endian; a string is an int length followed by that many bytes.
 *
 * Header: length, height (layers), name, author, original author, description, tempo (ticks per
 * second x 100), auto-save, auto-save minutes, time signature, minutes spent, left clicks, right
 * clicks, blocks added, blocks removed, imported file name. Notes: a short jump to the next tick
 * (0 ends), then for that tick jumps to the next layer (0 ends), each note being instrument and
 * key. Layers, if present: name, volume.
 */
public class FileDecoder {

	/**
	 * The song, named name, or null if the stream is null or not a song.
	 */
	public static Song parse(InputStream stream, String name) {
		if (stream == null) {
			SkyWars.getInstance().getLogger().warning("Song " + name + " not found");
			return null;
		}
		try (DataInputStream in = new DataInputStream(stream)) {
			int length = readShort(in);
			int height = readShort(in);
			readString(in); // name
			readString(in); // author
			readString(in); // original author
			readString(in); // description
			float tempo = readShort(in) / 100F;
			in.readByte(); // auto-save
			in.readByte(); // auto-save minutes
			in.readByte(); // time signature
			readInt(in); // minutes spent
			readInt(in); // left clicks
			readInt(in); // right clicks
			readInt(in); // blocks added
			readInt(in); // blocks removed
			readString(in); // imported file name

			Map<Integer, List<Song.Note>> ticks = new HashMap<>();
			int maxLayer = height - 1;
			int tick = -1;
			while (true) {
				int jump = readShort(in);
				if (jump == 0)
					break;
				tick += jump;
				int layer = -1;
				while (true) {
					int layerJump = readShort(in);
					if (layerJump == 0)
						break;
					layer += layerJump;
					in.readUnsignedByte(); // instrument
					int key = in.readUnsignedByte();
					maxLayer = Math.max(maxLayer, layer);
					List<Song.Note> notes = ticks.get(tick);
					if (notes == null) {
						notes = new ArrayList<>();
						ticks.put(tick, notes);
					}
					notes.add(new Song.Note(layer, key));
				}
			}

			int[] volumes = new int[maxLayer + 1];
			for (int i = 0; i < volumes.length; i++)
				volumes[i] = 100;
			// Old files may end before the layers: every layer then keeps full volume.
			try {
				for (int i = 0; i < height; i++) {
					readString(in); // layer name
					int volume = in.readUnsignedByte();
					if (i < volumes.length)
						volumes[i] = Math.min(volume, 100);
				}
			} catch (EOFException ex) {
			}
			return new Song(name, length, tempo, ticks, volumes);
		} catch (IOException | RuntimeException ex) {
			SkyWars.getInstance().getLogger().warning("Song " + name + " cannot be read: " + ex);
			return null;
		}
	}

	private static int readShort(DataInputStream in) throws IOException {
		int low = in.readUnsignedByte();
		int high = in.readUnsignedByte();
		return (high << 8) | low;
	}

	private static int readInt(DataInputStream in) throws IOException {
		int b0 = in.readUnsignedByte();
		int b1 = in.readUnsignedByte();
		int b2 = in.readUnsignedByte();
		int b3 = in.readUnsignedByte();
		return (b3 << 24) | (b2 << 16) | (b1 << 8) | b0;
	}

	private static String readString(DataInputStream in) throws IOException {
		int length = readInt(in);
		if (length < 0)
			throw new IOException("Bad string length " + length);
		byte[] bytes = new byte[length];
		in.readFully(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
