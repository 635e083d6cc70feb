/*
 * An immutable value compared on all five fields; the three-argument constructor gives an effect
 * that is not ambient and shows particles.
 */
package org.bukkit.potion;

/** Stand-in for the Minecraft server's API (Bukkit): an immutable potion effect (type, duration in ticks, amplifier). */
public class PotionEffect {

	private final PotionEffectType type;
	private final int duration;
	private final int amplifier;
	private final boolean ambient;
	private final boolean particles;

	public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
		if (type == null) throw new IllegalArgumentException("effect type cannot be null");
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
		this.ambient = ambient;
		this.particles = particles;
	}

	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		this(type, duration, amplifier, false, true);
	}

	public PotionEffectType getType() {
		return type;
	}

	public int getDuration() {
		return duration;
	}

	public int getAmplifier() {
		return amplifier;
	}

	public boolean isAmbient() {
		return ambient;
	}

	public boolean hasParticles() {
		return particles;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof PotionEffect)) return false;
		PotionEffect e = (PotionEffect) o;
		return type.equals(e.type) && duration == e.duration && amplifier == e.amplifier && ambient == e.ambient
				&& particles == e.particles;
	}

	@Override
	public int hashCode() {
		int h = type.hashCode();
		h = 31 * h + duration;
		h = 31 * h + amplifier;
		h = 31 * h + (ambient ? 1 : 0);
		return 31 * h + (particles ? 1 : 0);
	}

	@Override
	public String toString() {
		return type.getName() + (ambient ? ":(" : ":") + duration + "t-x" + amplifier + (ambient ? ")" : "");
	}
}
