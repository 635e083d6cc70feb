package es.zalmetro.skywars.resources;

import es.zalmetro.skywars.resources.oldtonew.GameAPI;
import es.zalmetro.skywars.utils.packets.PacketUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * The particles of Minecraft 1.8, with their protocol ids. The constant names are those of
 * org.bukkit.Particle, so Particle.valueOf(effect.name()) works on 1.9+. Display goes through
 * Player.spawnParticle on 1.9+ and through the particle packet on 1.8, to the players of the
 * centre's world who are within range of it.
 */
public enum ParticleEffect {

	EXPLOSION_NORMAL(0),
	EXPLOSION_LARGE(1),
	EXPLOSION_HUGE(2),
	FIREWORKS_SPARK(3),
	WATER_BUBBLE(4),
	WATER_SPLASH(5),
	WATER_WAKE(6),
	SUSPENDED(7),
	SUSPENDED_DEPTH(8),
	CRIT(9),
	CRIT_MAGIC(10),
	SMOKE_NORMAL(11),
	SMOKE_LARGE(12),
	SPELL(13),
	SPELL_INSTANT(14),
	SPELL_MOB(15),
	SPELL_MOB_AMBIENT(16),
	SPELL_WITCH(17),
	DRIP_WATER(18),
	DRIP_LAVA(19),
	VILLAGER_ANGRY(20),
	VILLAGER_HAPPY(21),
	TOWN_AURA(22),
	NOTE(23),
	PORTAL(24),
	ENCHANTMENT_TABLE(25),
	FLAME(26),
	LAVA(27),
	FOOTSTEP(28),
	CLOUD(29),
	REDSTONE(30),
	SNOWBALL(31),
	SNOW_SHOVEL(32),
	SLIME(33),
	HEART(34),
	BARRIER(35),
	ITEM_CRACK(36),
	BLOCK_CRACK(37),
	BLOCK_DUST(38),
	WATER_DROP(39),
	ITEM_TAKE(40),
	MOB_APPEARANCE(41);

	private final int id;

	ParticleEffect(int id) {
		this.id = id;
	}

	/**
	 * The particle's protocol id; the arrow trail id in arrows.yml and in permissions.
	 */
	public int getId() {
		return id;
	}

	/**
	 * The constant's name, for example "VILLAGER_HAPPY".
	 */
	public String getName() {
		return name();
	}

	/**
	 * amount particles spread around the centre by the offsets, speed being the particle's own
	 * speed or data value.
	 */
	public void display(float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, double range) {
		send(offsetX, offsetY, offsetZ, speed, amount, center, range);
	}

	/**
	 * One particle moving along the direction, scaled by speed (the protocol's count 0 form).
	 */
	public void display(Vector direction, float speed, Location center, double range) {
		send((float) direction.getX(), (float) direction.getY(), (float) direction.getZ(), speed, 0, center, range);
	}

	private void send(float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, double range) {
		if (center == null || center.getWorld() == null)
			return;
		List<Player> players = new ArrayList<>();
		for (Player player : center.getWorld().getPlayers()) {
			if (player.getLocation().distanceSquared(center) <= range * range)
				players.add(player);
		}
		if (players.isEmpty())
			return;
		if (GameAPI.isNewVer()) {
			Particle particle;
			try {
				particle = Particle.valueOf(name());
			} catch (IllegalArgumentException ex) {
				return;
			}
			for (Player player : players)
				player.spawnParticle(particle, center, amount, offsetX, offsetY, offsetZ, speed);
			return;
		}
		ParticlePacket packet = new ParticlePacket(this, offsetX, offsetY, offsetZ, speed, amount, range > 256, defaultData());
		try {
			for (Player player : players)
				packet.sendTo(center, player);
		} catch (ParticlePacket.PacketInstantiationException ex) {
			// Reported once, until fixFunction
			if (ParticlePacket.PacketInstantiationException.isFunctional)
				ex.printStackTrace();
			ParticlePacket.PacketInstantiationException.isFunctional = false;
		}
	}

	/**
	 * The 1.8 packet needs the data of the crack and dust particles: stone (id 1, data 0).
	 */
	private int[] defaultData() {
		if (this == ITEM_CRACK)
			return new int[] { 1, 0 };
		if (this == BLOCK_CRACK || this == BLOCK_DUST)
			return new int[] { 1 };
		return new int[0];
	}

	/**
	 * The 1.8 particle packet (PacketPlayOutWorldParticles), built by reflection.
	 */
	public static final class ParticlePacket {

		private static Class<?> enumParticle;
		private static Constructor<?> packetConstructor;

		private final ParticleEffect effect;
		private final float offsetX, offsetY, offsetZ, speed;
		private final int amount;
		private final boolean longDistance;
		private final int[] data;

		public ParticlePacket(ParticleEffect effect, float offsetX, float offsetY, float offsetZ, float speed, int amount, boolean longDistance, int[] data) {
			this.effect = effect;
			this.offsetX = offsetX;
			this.offsetY = offsetY;
			this.offsetZ = offsetZ;
			this.speed = speed;
			this.amount = amount;
			this.longDistance = longDistance;
			this.data = data;
		}

		public void sendTo(Location center, Player player) throws PacketInstantiationException {
			try {
				if (packetConstructor == null) {
					enumParticle = PacketUtils.getNMSClass("EnumParticle");
					packetConstructor = PacketUtils.getNMSClass("PacketPlayOutWorldParticles").getConstructor(enumParticle, boolean.class,
							float.class, float.class, float.class, float.class, float.class, float.class, float.class, int.class, int[].class);
				}
				Object packet = packetConstructor.newInstance(PacketUtils.getEnumConstant(enumParticle, effect.name()), longDistance,
						(float) center.getX(), (float) center.getY(), (float) center.getZ(), offsetX, offsetY, offsetZ, speed, amount, data);
				PacketUtils.sendPacket(player, packet);
			} catch (Exception ex) {
				throw new PacketInstantiationException("Cannot send the " + effect.name() + " particle packet", ex);
			}
		}

		/**
		 * Thrown when the particle packet cannot be built or sent.
		 */
		public static final class PacketInstantiationException extends RuntimeException {

			private static final long serialVersionUID = 1L;

			/**
			 * False once a packet failed: later failures are then not reported again. Display does not
			 * depend on it.
			 */
			public static boolean isFunctional = true;

			public PacketInstantiationException(String message, Throwable cause) {
				super(message, cause);
			}

			/**
			 * Marks the packets as working again, so the next failure is reported.
			 */
			public static void fixFunction() {
				isFunctional = true;
			}
		}
	}
}
