package org.bukkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the Minecraft server's API (Bukkit): an immutable firework explosion (shape, colours, fades, flicker, trail). */
public final class FireworkEffect {

	public enum Type {
		BALL,
		BALL_LARGE,
		STAR,
		BURST,
		CREEPER
	}

	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder {
		private Type type = Type.BALL;
		private boolean flicker;
		private boolean trail;
		private final List<Color> colors = new ArrayList<Color>();
		private final List<Color> fadeColors = new ArrayList<Color>();

		Builder() {
		}

		public Builder with(Type type) {
			if (type == null) throw new IllegalArgumentException("Cannot have null type");
			this.type = type;
			return this;
		}

		public Builder withFlicker() {
			flicker = true;
			return this;
		}

		public Builder withTrail() {
			trail = true;
			return this;
		}

		public Builder withColor(Color... colors) {
			addAll(this.colors, java.util.Arrays.asList(colors));
			return this;
		}

		public Builder withColor(Iterable<?> colors) {
			addAll(this.colors, colors);
			return this;
		}

		public Builder withFade(Color... colors) {
			addAll(fadeColors, java.util.Arrays.asList(colors));
			return this;
		}

		public Builder withFade(Iterable<?> colors) {
			addAll(fadeColors, colors);
			return this;
		}

		private static void addAll(List<Color> to, Iterable<?> colors) {
			if (colors == null) throw new IllegalArgumentException("Cannot have null colors");
			for (Object o : colors) {
				if (!(o instanceof Color)) throw new IllegalArgumentException(o + " is not a Color in " + colors);
				to.add((Color) o);
			}
		}

		/** @throws IllegalStateException when no colour was given, as a firework needs at least one */
		public FireworkEffect build() {
			if (colors.isEmpty()) throw new IllegalStateException("Cannot make FireworkEffect without any color");
			return new FireworkEffect(flicker, trail, colors, fadeColors, type);
		}
	}

	private final boolean flicker;
	private final boolean trail;
	private final List<Color> colors;
	private final List<Color> fadeColors;
	private final Type type;

	FireworkEffect(boolean flicker, boolean trail, List<Color> colors, List<Color> fadeColors, Type type) {
		this.flicker = flicker;
		this.trail = trail;
		this.colors = Collections.unmodifiableList(new ArrayList<Color>(colors));
		this.fadeColors = Collections.unmodifiableList(new ArrayList<Color>(fadeColors));
		this.type = type;
	}

	public boolean hasFlicker() {
		return flicker;
	}

	public boolean hasTrail() {
		return trail;
	}

	public List<Color> getColors() {
		return colors;
	}

	public List<Color> getFadeColors() {
		return fadeColors;
	}

	public Type getType() {
		return type;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof FireworkEffect)) return false;
		FireworkEffect e = (FireworkEffect) o;
		return flicker == e.flicker && trail == e.trail && type == e.type && colors.equals(e.colors)
				&& fadeColors.equals(e.fadeColors);
	}

	@Override
	public int hashCode() {
		// Bukkit hashes the two flags as 1231 and 1237 starting from 1, so the hash values here
		// differ from Bukkit's. Equal effects still hash alike.
		int h = flicker ? 1 : 0;
		h = 31 * h + (trail ? 1 : 0);
		h = 31 * h + type.hashCode();
		h = 31 * h + colors.hashCode();
		return 31 * h + fadeColors.hashCode();
	}

	@Override
	public String toString() {
		// Bukkit builds this text from the effect's serialized map, so the wording here differs
		// from Bukkit's.
		return "FireworkEffect:{type=" + type + ", flicker=" + flicker + ", trail=" + trail + ", colors=" + colors
				+ ", fadeColors=" + fadeColors + "}";
	}
}
