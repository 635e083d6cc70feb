package es.zalmetro.skywars.objects;

/**
 * A pair of floats. SoundManager keeps a sound's volume as the key and its pitch as the value.
 */
public class FloatEntry {

	private final float key;
	private final float value;

	public FloatEntry(float key, float value) {
		this.key = key;
		this.value = value;
	}

	public float getKey() {
		return key;
	}

	public float getValue() {
		return value;
	}
}
