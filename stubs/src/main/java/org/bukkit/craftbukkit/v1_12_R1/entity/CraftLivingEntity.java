package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Stand-in for the Minecraft server (CraftBukkit): a living entity: health and the max health attribute, damage
 * (EntityDamageEvent / EntityDamageByEntityEvent, armour and resistance as in 1.12, death at 0), potion effects that
 * run out with the server's ticks, and equipment.
 */
public class CraftLivingEntity extends CraftEntity implements LivingEntity {

	private double health = 20;
	private final Map<Attribute, Value> attributes = new EnumMap<Attribute, Value>(Attribute.class);
	private final Map<PotionEffectType, Active> effects = new LinkedHashMap<PotionEffectType, Active>();
	private final Equipment equipment = new Equipment();
	private Entity lastDamager;
	private DamageCause lastDamageCause;

	public CraftLivingEntity(CraftServer server, CraftWorld world, Location location, EntityType type) {
		this(server, world, location, type, UUID.randomUUID());
	}

	protected CraftLivingEntity(CraftServer server, CraftWorld world, Location location, EntityType type, UUID uuid) {
		super(server, world, location, type, uuid);
		registerAttribute(Attribute.GENERIC_MAX_HEALTH, 20);
		registerAttribute(Attribute.GENERIC_FOLLOW_RANGE, 32);
		registerAttribute(Attribute.GENERIC_KNOCKBACK_RESISTANCE, 0);
		registerAttribute(Attribute.GENERIC_MOVEMENT_SPEED, 0.7);
		registerAttribute(Attribute.GENERIC_ATTACK_DAMAGE, 2);
		registerAttribute(Attribute.GENERIC_ARMOR, 0);
		registerAttribute(Attribute.GENERIC_ARMOR_TOUGHNESS, 0);
	}

	// ---- health and attributes ----

	/** Gives the entity the attribute with that base value (or changes the base value); null removes it. */
	protected void registerAttribute(Attribute attribute, Double base) {
		if (base == null) attributes.remove(attribute);
		else attributes.put(attribute, new Value(attribute, base));
	}

	protected void registerAttribute(Attribute attribute, double base) {
		registerAttribute(attribute, Double.valueOf(base));
	}

	@Override
	public AttributeInstance getAttribute(Attribute attribute) {
		if (attribute == null) throw new IllegalArgumentException("Attribute cannot be null");
		return attributes.get(attribute);
	}

	@Override
	public double getHealth() {
		return health;
	}

	/** Health 0 kills the entity. */
	@Override
	public void setHealth(double health) {
		if (health < 0 || health > getMaxHealth())
			throw new IllegalArgumentException("Health must be between 0 and " + getMaxHealth() + ", but was " + health);
		this.health = health;
		if (health == 0) die();
	}

	@Override
	public double getMaxHealth() {
		return attributes.get(Attribute.GENERIC_MAX_HEALTH).getBaseValue();
	}

	/** The max health attribute's base value; health above it comes down to it. */
	@Override
	public void setMaxHealth(double health) {
		if (health <= 0) throw new IllegalArgumentException("Max health must be greater than 0");
		attributes.get(Attribute.GENERIC_MAX_HEALTH).setBaseValue(health);
	}

	// ---- damage and death ----

	public void damage(double amount, DamageCause cause) {
		damage(amount, null, cause);
	}

	/** Damage dealt by an entity: PROJECTILE for a projectile, else ENTITY_ATTACK. */
	public void damage(double amount, Entity source) {
		damage(amount, source, source instanceof Projectile ? DamageCause.PROJECTILE : DamageCause.ENTITY_ATTACK);
	}

	/**
	 * Hurts the entity: EntityDamageByEntityEvent when there is a source, else EntityDamageEvent, with the part that
	 * armour and resistance take away as the reduction; unless cancelled the final damage comes off the health, and
	 * at 0 the entity dies. Players and their projectiles do not hurt players where PVP is off.
	 */
	public void damage(double amount, Entity source, DamageCause cause) {
		if (isDead() || getWorld() == null || isInvulnerableTo(cause)) return;
		if (this instanceof Player && !getWorld().getPVP() && attacker(source) instanceof Player) return;
		double reduced = reduce(amount, cause);
		EntityDamageEvent event = source == null ? new EntityDamageEvent(this, cause, amount, amount - reduced)
				: new EntityDamageByEntityEvent(source, this, cause, amount, amount - reduced);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled() || isDead()) return;
		lastDamager = source;
		lastDamageCause = cause;
		double damage = event.getFinalDamage();
		if (attacker(source) instanceof CraftPlayer) ((CraftPlayer) attacker(source)).exhaust(0.1F);
		damaged(damage);
		health = Math.max(0, health - damage);
		if (health <= 0) die();
	}

	private static Object attacker(Entity source) {
		if (source instanceof Projectile) return ((Projectile) source).getShooter();
		return source;
	}

	/** Whether damage of that cause is ignored before any event (players in creative mode). */
	protected boolean isInvulnerableTo(DamageCause cause) {
		return false;
	}

	/** Called with the final damage just before it comes off the health. */
	protected void damaged(double damage) {
	}

	/** Health 0: the entity dies and leaves its world. */
	protected void die() {
		health = 0;
		remove();
	}

	public Entity getLastDamager() {
		return lastDamager;
	}

	public DamageCause getLastDamageCause() {
		return lastDamageCause;
	}

	/** The damage left after armour (for the causes armour stops) and the resistance effect. */
	private double reduce(double damage, DamageCause cause) {
		if (armourStops(cause)) {
			double armour = attributes.containsKey(Attribute.GENERIC_ARMOR) ? attributes.get(Attribute.GENERIC_ARMOR).getBaseValue() : 0;
			double toughness = attributes.containsKey(Attribute.GENERIC_ARMOR_TOUGHNESS) ? attributes.get(Attribute.GENERIC_ARMOR_TOUGHNESS).getBaseValue() : 0;
			for (EquipmentSlot slot : new EquipmentSlot[] { EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET }) {
				ItemStack item = getEquipmentItem(slot);
				if (item == null) continue;
				armour += armourPoints(item.getType(), slot);
				if (item.getType().name().startsWith("DIAMOND_")) toughness += 2;
			}
			double points = Math.min(20, Math.max(armour / 5, armour - damage / (2 + toughness / 4)));
			damage = damage * (1 - points / 25);
		}
		PotionEffect resistance = getPotionEffect(PotionEffectType.DAMAGE_RESISTANCE);
		if (resistance != null && cause != DamageCause.VOID && cause != DamageCause.STARVATION) {
			damage = damage * Math.max(0, 25 - (resistance.getAmplifier() + 1) * 5) / 25;
		}
		return Math.max(0, damage);
	}

	private static boolean armourStops(DamageCause cause) {
		switch (cause) {
		case FIRE_TICK: case SUFFOCATION: case DROWNING: case STARVATION: case FALL: case VOID: case CUSTOM: case SUICIDE:
		case POISON: case MAGIC: case WITHER: case FLY_INTO_WALL: case DRAGON_BREATH: case CRAMMING: case MELTING:
			return false;
		default:
			return true;
		}
	}

	/** The armour points of a worn piece (1.12 values). */
	static int armourPoints(Material type, EquipmentSlot slot) {
		String name = type.name();
		int[] points;
		if (name.startsWith("LEATHER_")) points = new int[] { 1, 3, 2, 1 };
		else if (name.startsWith("GOLD_")) points = new int[] { 2, 5, 3, 1 };
		else if (name.startsWith("CHAINMAIL_")) points = new int[] { 2, 5, 4, 1 };
		else if (name.startsWith("IRON_")) points = new int[] { 2, 6, 5, 2 };
		else if (name.startsWith("DIAMOND_")) points = new int[] { 3, 8, 6, 3 };
		else return 0;
		if (slot == EquipmentSlot.HEAD && name.endsWith("_HELMET")) return points[0];
		if (slot == EquipmentSlot.CHEST && name.endsWith("_CHESTPLATE")) return points[1];
		if (slot == EquipmentSlot.LEGS && name.endsWith("_LEGGINGS")) return points[2];
		if (slot == EquipmentSlot.FEET && name.endsWith("_BOOTS")) return points[3];
		return 0;
	}

	// ---- potion effects ----

	private long now() {
		return server.getScheduler().getCurrentTick();
	}

	/** Drops the effects whose time is over. */
	private void expire() {
		long now = now();
		effects.values().removeIf(a -> a.effect.getDuration() - (now - a.start) <= 0);
	}

	/** An instant effect (HEAL, HARM) acts at once; otherwise it replaces one of the same type unless that one is stronger or lasts longer. */
	@Override
	public boolean addPotionEffect(PotionEffect effect) {
		return addPotionEffect(effect, false);
	}

	public boolean addPotionEffect(PotionEffect effect, boolean force) {
		if (effect == null) throw new IllegalArgumentException("Effect cannot be null");
		if (isDead()) return false;
		PotionEffectType type = effect.getType();
		if (type.isInstant()) {
			if (type.equals(PotionEffectType.HEAL)) setHealth(Math.min(getMaxHealth(), health + (4 << Math.min(effect.getAmplifier(), 20))));
			else if (type.equals(PotionEffectType.HARM)) damage(6 << Math.min(effect.getAmplifier(), 20), DamageCause.MAGIC);
			return true;
		}
		expire();
		PotionEffect old = getPotionEffect(type);
		if (old != null && !force) {
			if (old.getAmplifier() > effect.getAmplifier()) return false;
			if (old.getAmplifier() == effect.getAmplifier() && old.getDuration() > effect.getDuration()) return false;
		}
		effects.put(type, new Active(effect, now()));
		return true;
	}

	@Override
	public boolean addPotionEffects(Collection<PotionEffect> effects) {
		boolean all = true;
		for (PotionEffect effect : effects) all &= addPotionEffect(effect);
		return all;
	}

	@Override
	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	/** The effect of the type with the time it has left, or null. */
	public PotionEffect getPotionEffect(PotionEffectType type) {
		expire();
		Active active = effects.get(type);
		return active == null ? null : active.remaining(now());
	}

	/** The effects with the time each has left. */
	@Override
	public Collection<PotionEffect> getActivePotionEffects() {
		expire();
		List<PotionEffect> list = new ArrayList<PotionEffect>();
		long now = now();
		for (Active active : effects.values()) list.add(active.remaining(now));
		return list;
	}

	private static final class Active {
		final PotionEffect effect;
		final long start;

		Active(PotionEffect effect, long start) {
			this.effect = effect;
			this.start = start;
		}

		PotionEffect remaining(long now) {
			long left = effect.getDuration() - (now - start);
			return new PotionEffect(effect.getType(), (int) Math.max(0, left), effect.getAmplifier(), effect.isAmbient(), effect.hasParticles());
		}
	}

	// ---- equipment ----

	@Override
	public Equipment getEquipment() {
		return equipment;
	}

	/** The item worn or held in the slot (null when none); players read their inventory. */
	protected ItemStack getEquipmentItem(EquipmentSlot slot) {
		return equipment.items.get(slot);
	}

	protected void setEquipmentItem(EquipmentSlot slot, ItemStack item) {
		if (item == null || item.getType() == Material.AIR) equipment.items.remove(slot);
		else equipment.items.put(slot, item.clone());
	}

	/** Stand-in for the Minecraft server (CraftBukkit): what the entity wears and holds. */
	public class Equipment implements EntityEquipment {
		private final Map<EquipmentSlot, ItemStack> items = new EnumMap<EquipmentSlot, ItemStack>(EquipmentSlot.class);

		public ItemStack getItem(EquipmentSlot slot) {
			ItemStack item = getEquipmentItem(slot);
			return item == null ? new ItemStack(Material.AIR) : item.clone();
		}

		public void setItem(EquipmentSlot slot, ItemStack item) {
			setEquipmentItem(slot, item);
		}

		@Override
		public void setHelmet(ItemStack helmet) {
			setItem(EquipmentSlot.HEAD, helmet);
		}

		public ItemStack getHelmet() {
			return getItem(EquipmentSlot.HEAD);
		}
	}

	/** An attribute's base value; for max health, health above a lowered value comes down to it. */
	private final class Value implements AttributeInstance {
		private final Attribute attribute;
		private double base;

		Value(Attribute attribute, double base) {
			this.attribute = attribute;
			this.base = base;
		}

		@Override
		public double getBaseValue() {
			return base;
		}

		@Override
		public void setBaseValue(double value) {
			base = value;
			if (attribute == Attribute.GENERIC_MAX_HEALTH && health > value) health = value;
		}

		@Override
		public String toString() {
			return attribute + "=" + base;
		}
	}
}
