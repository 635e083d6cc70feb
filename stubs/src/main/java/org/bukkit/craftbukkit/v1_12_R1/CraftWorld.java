/*
 * Keeps a world in memory: blocks are packed per chunk as type id << 4 | data, and chunks are
 * filled by the creator's ChunkGenerator or a stone floor on first access. Chest, sign and skull
 * data sit in a map keyed by packed position. Block changes made with physics queue positions,
 * which tick() checks for falling blocks before it moves or ticks entities. Spawns and explosions
 * fire their events through the plugin manager. The constructor reads level.properties, region.dat
 * and uid.dat from the world folder when they are present; otherwise it picks a seed and a spawn
 * and saves at once, so the folder exists once construction returns.
 */
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Difficulty;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SkullType;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.block.CraftBlock;
import org.bukkit.craftbukkit.v1_12_R1.block.CraftTile;
import org.bukkit.craftbukkit.v1_12_R1.entity.*;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventory;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.*;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.Vector;

/**
 * Stand-in for the Minecraft server (CraftBukkit): a loaded world. Blocks are kept per chunk (type id and data per
 * position, y 0..255), chunks are made by the creator's generator (or a stone floor) the first time they are
 * touched, chests/signs/skulls keep their extra data per position, entities are ticked by tick(), and save() writes
 * the world folder (see save for the format), which the constructor reads back.
 */
public class CraftWorld implements World {
	public static final int MAX_HEIGHT = 256;
	/** Height of the default world's stone floor (y 0 to FLOOR_HEIGHT - 1). */
	public static final int FLOOR_HEIGHT = 64;
	/** Most records of each kind a player keeps (the oldest are dropped). */
	public static final int MAX_RECORDS = 10000;

	static final String LEVEL_FILE = "level.properties";
	static final String REGION_FILE = "region.dat";
	static final String UID_FILE = "uid.dat";
	private static final int REGION_MAGIC = 0x53574C44;
	private static final int REGION_VERSION = 1;

	/** The 1.12 game rules with their default values. */
	private static final String[][] DEFAULT_RULES = { { "announceAdvancements", "true" },
			{ "commandBlockOutput", "true" }, { "disableElytraMovementCheck", "false" }, { "doDaylightCycle", "true" },
			{ "doEntityDrops", "true" }, { "doFireTick", "true" }, { "doLimitedCrafting", "false" },
			{ "doMobLoot", "true" }, { "doMobSpawning", "true" }, { "doTileDrops", "true" },
			{ "doWeatherCycle", "true" }, { "gameLoopFunction", "-" }, { "keepInventory", "false" },
			{ "logAdminCommands", "true" }, { "maxCommandChainLength", "65536" }, { "maxEntityCramming", "24" },
			{ "mobGriefing", "true" }, { "naturalRegeneration", "true" }, { "randomTickSpeed", "3" },
			{ "reducedDebugInfo", "false" }, { "sendCommandFeedback", "true" }, { "showDeathMessages", "true" },
			{ "spawnRadius", "10" }, { "spectatorsGenerateChunks", "true" } };

	/** The implementation class of each entity interface that spawn accepts. */
	private static final Map<Class<? extends Entity>, Class<? extends Entity>> KINDS = new HashMap<Class<? extends Entity>, Class<? extends Entity>>();

	static {
		KINDS.put(Arrow.class, CraftArrow.class);
		KINDS.put(TippedArrow.class, CraftTippedArrow.class);
		KINDS.put(Snowball.class, CraftSnowball.class);
		KINDS.put(TNTPrimed.class, CraftTNTPrimed.class);
		KINDS.put(Firework.class, CraftFirework.class);
		KINDS.put(Blaze.class, CraftBlaze.class);
		KINDS.put(CaveSpider.class, CraftCaveSpider.class);
		KINDS.put(Chicken.class, CraftChicken.class);
		KINDS.put(Cow.class, CraftCow.class);
		KINDS.put(Creeper.class, CraftCreeper.class);
		KINDS.put(Enderman.class, CraftEnderman.class);
		KINDS.put(Endermite.class, CraftEndermite.class);
		KINDS.put(Ghast.class, CraftGhast.class);
		KINDS.put(Guardian.class, CraftGuardian.class);
		KINDS.put(Horse.class, CraftHorse.class);
		KINDS.put(MagmaCube.class, CraftMagmaCube.class);
		KINDS.put(MushroomCow.class, CraftMushroomCow.class);
		KINDS.put(Pig.class, CraftPig.class);
		KINDS.put(PigZombie.class, CraftPigZombie.class);
		KINDS.put(Rabbit.class, CraftRabbit.class);
		KINDS.put(Sheep.class, CraftSheep.class);
		KINDS.put(Silverfish.class, CraftSilverfish.class);
		KINDS.put(Skeleton.class, CraftSkeleton.class);
		KINDS.put(Slime.class, CraftSlime.class);
		KINDS.put(Snowman.class, CraftSnowman.class);
		KINDS.put(Spider.class, CraftSpider.class);
		KINDS.put(Villager.class, CraftVillager.class);
		KINDS.put(Witch.class, CraftWitch.class);
		KINDS.put(Wither.class, CraftWither.class);
		KINDS.put(Wolf.class, CraftWolf.class);
		KINDS.put(Zombie.class, CraftZombie.class);
	}

	private final CraftServer server;
	private final String name;
	private final ChunkGenerator generator;
	private final Environment environment;
	private UUID uid;
	private long seed;

	private final Map<Long, CraftChunk> chunks = new LinkedHashMap<Long, CraftChunk>();
	private final Map<Long, CraftTile> tiles = new LinkedHashMap<Long, CraftTile>();
	private final Set<Long> physicsQueue = new LinkedHashSet<Long>();
	private final List<Entity> entities = new CopyOnWriteArrayList<Entity>();
	private final Random random = new Random();

	private double spawnX;
	private double spawnY;
	private double spawnZ;
	private float spawnYaw;
	private float spawnPitch;
	private long fullTime;
	private boolean storm;
	private boolean thundering;
	private int weatherDuration;
	private int thunderDuration;
	private Difficulty difficulty = Difficulty.EASY;
	private boolean pvp = true;
	private boolean autoSave = true;
	private boolean allowMonsters = true;
	private boolean allowAnimals = true;
	private int ticksPerAnimalSpawns = 400;
	private int ticksPerMonsterSpawns = 1;
	private final Map<String, String> gameRules = new LinkedHashMap<String, String>();

	/** Creates the world, or loads it from the folder <world container>/<name>/ when that folder holds one. */
	public CraftWorld(CraftServer server, WorldCreator creator) {
		this.server = server;
		this.name = creator.name();
		this.generator = creator.generator();
		this.environment = creator.environment();
		for (String[] rule : DEFAULT_RULES) {
			gameRules.put(rule[0], rule[1]);
		}
		File folder = getWorldFolder();
		boolean loaded = false;
		if (new File(folder, LEVEL_FILE).isFile() || new File(folder, REGION_FILE).isFile()) {
			try {
				load(folder);
				loaded = true;
			} catch (IOException e) {
				throw new IllegalStateException("Cannot load world " + name + " from " + folder + ": " + e, e);
			}
		}
		if (uid == null) {
			uid = UUID.randomUUID();
		}
		if (!loaded) {
			seed = random.nextLong();
			chooseSpawn();
			save();
		}
	}

	private void chooseSpawn() {
		Location fixed = generator == null ? null : generator.getFixedSpawnLocation(this, new Random(seed));
		if (fixed != null) {
			spawnX = fixed.getX();
			spawnY = fixed.getY();
			spawnZ = fixed.getZ();
			spawnYaw = fixed.getYaw();
			spawnPitch = fixed.getPitch();
		} else {
			spawnX = 0;
			spawnZ = 0;
			spawnY = generator == null ? FLOOR_HEIGHT : getHighestBlockYAt(0, 0);
		}
	}

	// ------------------------------------------------------------------ identity

	@Override
	public String getName() {
		return name;
	}

	@Override
	public File getWorldFolder() {
		return new File(server.getWorldContainer(), name);
	}

	/** The internal world object the plugin reaches by reflection. */
	public net.minecraft.server.v1_12_R1.World getHandle() {
		// A new handle object is made on each call here, whereas CraftBukkit returns the same
		// WorldServer that the world wraps every time, so comparing two handles by identity fails
		// in this stub.
		return new net.minecraft.server.v1_12_R1.World(this);
	}

	// ------------------------------------------------------------------ chunks and blocks

	private static long chunkKey(int cx, int cz) {
		return ((long) cx << 32) | (cz & 0xFFFFFFFFL);
	}

	private static long posKey(int x, int y, int z) {
		return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF);
	}

	/** The chunk with these chunk coordinates, generated the first time it is asked for. */
	public synchronized CraftChunk getChunk(int cx, int cz) {
		long key = chunkKey(cx, cz);
		CraftChunk chunk = chunks.get(key);
		if (chunk == null) {
			chunk = new CraftChunk(this, cx, cz);
			chunks.put(key, chunk);
			generate(chunk);
		}
		return chunk;
	}

	private void generate(CraftChunk chunk) {
		// Without a generator this stub fills sections 0 to 3 with stone (y 0 to 63) and nothing
		// else, unlike CraftBukkit, whose default generator makes normal terrain. With a
		// generator, only its ChunkData is used here and its block populators are never run, while
		// the real server runs them.
		if (generator == null) {
			short[] stone = new short[4096];
			java.util.Arrays.fill(stone, (short) (Material.STONE.getId() << 4));
			for (int s = 0; s < FLOOR_HEIGHT / 16; s++) {
				chunk.setSection(s, stone.clone());
			}
			return;
		}
		Random r = new Random(seed ^ (chunk.getX() * 341873128712L + chunk.getZ() * 132897987541L));
		ChunkGenerator.ChunkData data = generator.generateChunkData(this, r, chunk.getX(), chunk.getZ(),
				new ChunkGenerator.BiomeGrid() {
				});
		if (data == null) {
			return;
		}
		int height = Math.min(MAX_HEIGHT, data.getMaxHeight());
		for (int y = 0; y < height; y++) {
			for (int z = 0; z < 16; z++) {
				for (int x = 0; x < 16; x++) {
					Material type = data.getType(x, y, z);
					if (type != null && type != Material.AIR) {
						chunk.setRaw(x, y, z, (type.getId() << 4) | (data.getData(x, y, z) & 15));
					}
				}
			}
		}
	}

	@Override
	public Chunk getChunkAt(int x, int z) {
		return getChunk(x, z);
	}

	@Override
	public Chunk getChunkAt(Location location) {
		return getChunk(location.getBlockX() >> 4, location.getBlockZ() >> 4);
	}

	@Override
	public CraftBlock getBlockAt(int x, int y, int z) {
		return new CraftBlock(this, x, y, z);
	}

	@Override
	public CraftBlock getBlockAt(Location location) {
		return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
	}

	/** The legacy type id at the position (0 = AIR above or below the world). */
	public synchronized int getTypeIdAt(int x, int y, int z) {
		if (y < 0 || y >= MAX_HEIGHT) {
			return 0;
		}
		return getChunk(x >> 4, z >> 4).getRaw(x, y, z) >> 4;
	}

	public synchronized byte getDataAt(int x, int y, int z) {
		if (y < 0 || y >= MAX_HEIGHT) {
			return 0;
		}
		return (byte) (getChunk(x >> 4, z >> 4).getRaw(x, y, z) & 15);
	}

	public Material getTypeAt(int x, int y, int z) {
		Material m = Material.getMaterial(getTypeIdAt(x, y, z));
		return m == null ? Material.AIR : m;
	}

	/**
	 * Sets type id and data at the position; false when nothing changed or y is outside the world. A chest, sign or
	 * skull's extra data goes when the block stops being one. With physics, the block and the one above are checked
	 * on the next tick (sand, gravel, anvils and concrete powder with nothing under them fall).
	 */
	public synchronized boolean setBlock(int x, int y, int z, int typeId, int data, boolean physics) {
		if (typeId < 0 || typeId > 255) {
			throw new IllegalArgumentException("Not a block type id: " + typeId);
		}
		if (y < 0 || y >= MAX_HEIGHT) {
			return false;
		}
		CraftChunk chunk = getChunk(x >> 4, z >> 4);
		int old = chunk.getRaw(x, y, z);
		int raw = (typeId << 4) | (data & 15);
		if (old == raw) {
			return false;
		}
		chunk.setRaw(x, y, z, raw);
		CraftTile.Kind oldKind = CraftTile.kindOf(Material.getMaterial(old >> 4));
		CraftTile.Kind newKind = CraftTile.kindOf(Material.getMaterial(typeId));
		if (oldKind != newKind) {
			tiles.remove(posKey(x, y, z));
		}
		if (physics) {
			physicsQueue.add(posKey(x, y, z));
			if (y + 1 < MAX_HEIGHT) {
				physicsQueue.add(posKey(x, y + 1, z));
			}
		}
		return true;
	}

	/** The chest, sign or skull data kept at the position (made when missing), or null when the block is none of those. */
	public synchronized CraftTile getTile(int x, int y, int z) {
		long key = posKey(x, y, z);
		CraftTile.Kind kind = CraftTile.kindOf(getTypeAt(x, y, z));
		if (kind == null) {
			tiles.remove(key);
			return null;
		}
		CraftTile tile = tiles.get(key);
		if (tile == null || tile.getKind() != kind) {
			tile = new CraftTile(x, y, z, kind);
			tiles.put(key, tile);
		}
		return tile;
	}

	@Override
	public int getHighestBlockYAt(int x, int z) {
		for (int y = MAX_HEIGHT - 1; y >= 0; y--) {
			if (getTypeIdAt(x, y, z) != 0) {
				return y + 1;
			}
		}
		return 0;
	}

	@Override
	public int getHighestBlockYAt(Location location) {
		return getHighestBlockYAt(location.getBlockX(), location.getBlockZ());
	}

	/** Whether an entity or falling block passes through this type (air, liquids, plants, fire...). */
	public static boolean isPassable(Material type) {
		switch (type) {
		case AIR:
		case WATER:
		case STATIONARY_WATER:
		case LAVA:
		case STATIONARY_LAVA:
		case FIRE:
		case LONG_GRASS:
		case DEAD_BUSH:
		case YELLOW_FLOWER:
		case RED_ROSE:
		case DOUBLE_PLANT:
		case VINE:
		case SAPLING:
		case TORCH:
		case SNOW:
		case BROWN_MUSHROOM:
		case RED_MUSHROOM:
		case CROPS:
		case SUGAR_CANE_BLOCK:
		case REDSTONE_WIRE:
		case WEB:
		case SIGN_POST:
		case WALL_SIGN:
			return true;
		default:
			return false;
		}
	}

	/** Types that fall when nothing holds them. */
	public static boolean hasGravity(Material type) {
		return type == Material.SAND || type == Material.GRAVEL || type == Material.ANVIL
				|| type == Material.CONCRETE_POWDER;
	}

	private void runPhysics() {
		List<Long> queued;
		synchronized (this) {
			if (physicsQueue.isEmpty()) {
				return;
			}
			queued = new ArrayList<Long>(physicsQueue);
			physicsQueue.clear();
		}
		for (long key : queued) {
			int y = (int) (key & 0xFFF);
			int z = (int) ((key << 26) >> 38);
			int x = (int) (key >> 38);
			Material type = getTypeAt(x, y, z);
			if (!hasGravity(type) || y <= 0 || !isPassable(getTypeAt(x, y - 1, z))) {
				continue;
			}
			Block block = getBlockAt(x, y, z);
			BlockPhysicsEvent physics = new BlockPhysicsEvent(block);
			call(physics);
			if (physics.isCancelled()) {
				continue;
			}
			byte data = getDataAt(x, y, z);
			CraftFallingBlock falling = new CraftFallingBlock(server, this, new Location(this, x + 0.5, y, z + 0.5),
					type, data);
			EntityChangeBlockEvent change = new EntityChangeBlockEvent(falling, block);
			call(change);
			if (change.isCancelled()) {
				falling.remove();
				continue;
			}
			setBlock(x, y, z, 0, 0, true);
			addEntity(falling, SpawnReason.DEFAULT);
		}
	}

	// ------------------------------------------------------------------ spawn, time, weather, rules

	public Location getSpawnLocation() {
		return new Location(this, spawnX, spawnY, spawnZ, spawnYaw, spawnPitch);
	}

	@Override
	public void setTime(long time) {
		long margin = (time - fullTime) % 24000;
		if (margin < 0) {
			margin += 24000;
		}
		fullTime += margin;
	}

	public long getFullTime() {
		return fullTime;
	}

	public boolean hasStorm() {
		return storm;
	}

	@Override
	public void setStorm(boolean hasStorm) {
		// Only the flag and the duration change here. CraftBukkit's setStorm goes through the
		// world data, which first fires a cancellable WeatherChangeEvent; this stub fires none.
		storm = hasStorm;
		weatherDuration = 0;
	}

	public boolean isThundering() {
		return thundering;
	}

	@Override
	public void setThundering(boolean thundering) {
		// No ThunderChangeEvent is fired here, unlike CraftBukkit, where a cancelled
		// ThunderChangeEvent leaves the thunder state unchanged.
		this.thundering = thundering;
		thunderDuration = 0;
	}

	@Override
	public void setWeatherDuration(int duration) {
		weatherDuration = duration;
	}

	@Override
	public void setDifficulty(Difficulty difficulty) {
		this.difficulty = difficulty;
	}

	@Override
	public void setSpawnFlags(boolean allowMonsters, boolean allowAnimals) {
		this.allowMonsters = allowMonsters;
		this.allowAnimals = allowAnimals;
	}

	public boolean getPVP() {
		return pvp;
	}

	@Override
	public void setPVP(boolean pvp) {
		this.pvp = pvp;
	}

	@Override
	public void setAutoSave(boolean value) {
		autoSave = value;
	}

	@Override
	public void setTicksPerAnimalSpawns(int ticksPerAnimalSpawns) {
		this.ticksPerAnimalSpawns = ticksPerAnimalSpawns;
	}

	@Override
	public void setTicksPerMonsterSpawns(int ticksPerMonsterSpawns) {
		this.ticksPerMonsterSpawns = ticksPerMonsterSpawns;
	}

	@Override
	public boolean setGameRuleValue(String rule, String value) {
		if (rule == null || value == null || !gameRules.containsKey(rule)) {
			return false;
		}
		gameRules.put(rule, value);
		return true;
	}

	/** The rule's value, or null when there is no such rule. */
	public String getGameRuleValue(String rule) {
		return rule == null ? null : gameRules.get(rule);
	}

	/** Whether a true/false rule is "true" (false for unknown rules). */
	public boolean isGameRuleTrue(String rule) {
		return "true".equals(getGameRuleValue(rule));
	}

	// ------------------------------------------------------------------ entities

	@Override
	public List<Entity> getEntities() {
		List<Entity> list = new ArrayList<Entity>();
		list.addAll(getPlayers());
		for (World w : Bukkit.getWorlds()) {
			if (w instanceof CraftWorld) {
				for (Entity e : ((CraftWorld) w).entities) {
					if (!e.isDead() && e.getWorld() == this) {
						list.add(e);
					}
				}
			}
		}
		if (!Bukkit.getWorlds().contains(this)) {
			for (Entity e : entities) {
				if (!e.isDead() && e.getWorld() == this) {
					list.add(e);
				}
			}
		}
		return list;
	}

	@Override
	public List<Player> getPlayers() {
		List<Player> list = new ArrayList<Player>();
		for (Player p : Bukkit.getOnlinePlayers()) {
			if (p.getWorld() == this) {
				list.add(p);
			}
		}
		return list;
	}

	/** The entities (players included) whose location is within the given distances of the location along each axis. */
	public List<Entity> getNearbyEntities(Location location, double x, double y, double z) {
		List<Entity> list = new ArrayList<Entity>();
		for (Entity e : getEntities()) {
			Location l = e.getLocation();
			// Each entity counts by its location point alone. CraftBukkit instead tests each
			// entity's bounding box against a box around the location, so an entity whose box
			// reaches inside while its location lies outside is found there but not here.
			if (Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
					&& Math.abs(l.getZ() - location.getZ()) <= z) {
				list.add(e);
			}
		}
		return list;
	}

	private Location here(Location location) {
		if (location == null) {
			throw new IllegalArgumentException("Location cannot be null");
		}
		Location l = location.clone();
		l.setWorld(this);
		return l;
	}

	@Override
	public <T extends Entity> T spawn(Location location, Class<T> clazz) throws IllegalArgumentException {
		if (clazz == null) {
			throw new IllegalArgumentException("Entity class cannot be null");
		}
		// Only the entity types listed in KINDS can be spawned. CraftBukkit also spawns many
		// others, such as armor stands, bats and iron golems; those throw IllegalArgumentException
		// in this stub.
		Class<? extends Entity> impl = KINDS.get(clazz);
		if (impl == null) {
			throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
		}
		Entity entity;
		try {
			Constructor<? extends Entity> c = impl.getConstructor(CraftServer.class, CraftWorld.class, Location.class);
			entity = c.newInstance(server, this, here(location));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot make " + impl.getName(), e);
		}
		addEntity(entity, SpawnReason.CUSTOM);
		return clazz.cast(entity);
	}

	/**
	 * Adds a new entity to the world, firing CreatureSpawnEvent for living entities and EntitySpawnEvent for the
	 * other kinds except items and projectiles; a cancelled spawn removes the entity. True when it was added.
	 */
	public boolean addEntity(Entity entity, SpawnReason reason) {
		Event event = null;
		if (entity instanceof LivingEntity) {
			event = new CreatureSpawnEvent((LivingEntity) entity, reason);
		} else if (!(entity instanceof Item) && !(entity instanceof Projectile)) {
			event = new EntitySpawnEvent(entity);
		}
		if (event != null) {
			call(event);
			if (((Cancellable) event).isCancelled()) {
				entity.remove();
				return false;
			}
		}
		entities.add(entity);
		return true;
	}

	@Override
	public Entity spawnFallingBlock(Location location, Material material, byte data) throws IllegalArgumentException {
		if (material == null || !material.isBlock()) {
			throw new IllegalArgumentException("Material must be a block: " + material);
		}
		CraftFallingBlock falling = new CraftFallingBlock(server, this, here(location), material, data);
		addEntity(falling, SpawnReason.CUSTOM);
		return falling;
	}

	@Override
	public Arrow spawnArrow(Location location, Vector direction, float speed, float spread) {
		CraftArrow arrow = new CraftArrow(server, this, here(location));
		arrow.setVelocity(shootVelocity(direction, speed, spread));
		addEntity(arrow, SpawnReason.CUSTOM);
		return arrow;
	}

	/** The velocity of a shot along direction at speed, spread at random (as the game does). */
	public Vector shootVelocity(Vector direction, float speed, float spread) {
		Vector v = direction.clone();
		if (v.lengthSquared() > 0) {
			v.normalize();
		}
		v.setX(v.getX() + random.nextGaussian() * 0.0075 * spread);
		v.setY(v.getY() + random.nextGaussian() * 0.0075 * spread);
		v.setZ(v.getZ() + random.nextGaussian() * 0.0075 * spread);
		return v.multiply(speed);
	}

	@Override
	public Item dropItem(Location location, ItemStack item) {
		if (item == null || item.getType() == Material.AIR) {
			throw new IllegalArgumentException("Cannot drop an empty item");
		}
		CraftItem entity = new CraftItem(server, this, here(location), item.clone());
		addEntity(entity, SpawnReason.CUSTOM);
		return entity;
	}

	/** Drops an item a little off the location, with a small random push (as broken blocks drop). */
	public Item dropItemNaturally(Location location, ItemStack item) {
		Location l = here(location).add(random.nextFloat() * 0.5 - 0.25, random.nextFloat() * 0.5 - 0.25,
				random.nextFloat() * 0.5 - 0.25);
		Item dropped = dropItem(l, item);
		dropped.setVelocity(new Vector(random.nextDouble() * 0.2 - 0.1, 0.2, random.nextDouble() * 0.2 - 0.1));
		return dropped;
	}

	// ------------------------------------------------------------------ explosions

	public boolean createExplosion(double x, double y, double z, float power) {
		return createExplosion(x, y, z, power, false, true, null);
	}

	/**
	 * An explosion of the power (TNT is 4). Living entities within twice the power are damaged and pushed away
	 * (ENTITY_EXPLOSION by the source, BLOCK_EXPLOSION without one); then the blocks the blast reaches are listed in
	 * an EntityExplodeEvent (with a source) or a BlockExplodeEvent and, unless cancelled, broken: chests spill their
	 * items, TNT blocks become primed TNT. True unless cancelled.
	 */
	public boolean createExplosion(double x, double y, double z, float power, boolean setFire, boolean breakBlocks,
			Entity source) {
		Location center = new Location(this, x, y, z);
		damageAround(center, power, source);
		List<Block> blocks = new ArrayList<Block>();
		if (breakBlocks && power > 0) {
			blocks.addAll(blastedBlocks(x, y, z, power));
		}
		boolean cancelled;
		if (source != null) {
			EntityExplodeEvent event = new EntityExplodeEvent(source, blocks);
			call(event);
			cancelled = event.isCancelled();
			blocks = event.blockList();
		} else {
			BlockExplodeEvent event = new BlockExplodeEvent(getBlockAt(center), blocks);
			call(event);
			cancelled = event.isCancelled();
			blocks = event.blockList();
		}
		if (cancelled) {
			return false;
		}
		spawnParticle(power >= 2 ? Particle.EXPLOSION_HUGE : Particle.EXPLOSION_LARGE, center, 1, 0, 0, 0, 0);
		playSound(center, Sound.ENTITY_GENERIC_EXPLODE, 4.0F, (1.0F + (random.nextFloat() - random.nextFloat()) * 0.2F) * 0.7F);
		for (Block block : new ArrayList<Block>(blocks)) {
			blast(block);
		}
		if (setFire) {
			for (Block block : blocks) {
				if (block.getType() == Material.AIR && !isPassable(block.getRelative(org.bukkit.block.BlockFace.DOWN).getType())
						&& random.nextInt(3) == 0) {
					block.setType(Material.FIRE);
				}
			}
		}
		return true;
	}

	private void blast(Block block) {
		Material type = block.getType();
		if (type == Material.AIR) {
			return;
		}
		Location middle = block.getLocation().add(0.5, 0.5, 0.5);
		if (type == Material.TNT) {
			block.setType(Material.AIR);
			CraftTNTPrimed tnt = new CraftTNTPrimed(server, this, middle.add(0, -0.5, 0));
			tnt.setFuseTicks(10 + random.nextInt(20));
			addEntity(tnt, SpawnReason.DEFAULT);
			return;
		}
		CraftTile tile = ((CraftBlock) block).getTile();
		if (tile != null && tile.getKind() == CraftTile.Kind.CHEST) {
			for (ItemStack item : tile.getInventory().getContents()) {
				if (item != null && item.getType() != Material.AIR) {
					dropItemNaturally(middle, item);
				}
			}
			tile.getInventory().clear();
		}
		block.setType(Material.AIR);
	}

	/** Blast resistance of a type as the blast ray feels it (the game's resistance / 5). */
	public static float resistance(Material type) {
		switch (type) {
		case AIR:
		case FIRE:
		case TNT:
			return 0;
		case BEDROCK:
		case BARRIER:
		case COMMAND:
		case COMMAND_REPEATING:
		case COMMAND_CHAIN:
		case ENDER_PORTAL_FRAME:
			return 3600000;
		case OBSIDIAN:
		case ENCHANTMENT_TABLE:
		case ANVIL:
		case ENDER_CHEST:
			return 1200;
		case WATER:
		case STATIONARY_WATER:
		case LAVA:
		case STATIONARY_LAVA:
			return 100;
		case STONE:
		case COBBLESTONE:
		case BRICK:
		case SMOOTH_BRICK:
		case MOSSY_COBBLESTONE:
		case NETHER_BRICK:
		case COBBLE_WALL:
		case IRON_BLOCK:
		case GOLD_BLOCK:
		case DIAMOND_BLOCK:
		case EMERALD_BLOCK:
		case COAL_BLOCK:
			return 6;
		case ENDER_STONE:
			return 9;
		case HARD_CLAY:
		case STAINED_CLAY:
			return 4.2F;
		case WOOD:
		case LOG:
		case LOG_2:
		case FENCE:
		case WOOD_STAIRS:
		case CLAY:
			return 3;
		case CHEST:
		case TRAPPED_CHEST:
		case WORKBENCH:
			return 2.5F;
		case GRASS:
		case GRAVEL:
			return 0.6F;
		case DIRT:
		case SAND:
		case ICE:
		case SOUL_SAND:
			return 0.5F;
		case WOOL:
		case SANDSTONE:
		case QUARTZ_BLOCK:
			return 0.8F;
		case GLASS:
		case THIN_GLASS:
		case STAINED_GLASS:
		case STAINED_GLASS_PANE:
		case GLOWSTONE:
			return 0.3F;
		case LEAVES:
		case LEAVES_2:
			return 0.2F;
		default:
			return isPassable(type) ? 0 : 3;
		}
	}

	/** The blocks an explosion reaches: rays from the centre lose strength in each block by its resistance. */
	private List<Block> blastedBlocks(double cx, double cy, double cz, float power) {
		Set<Long> seen = new LinkedHashSet<Long>();
		List<Block> list = new ArrayList<Block>();
		for (int i = 0; i < 16; i++) {
			for (int j = 0; j < 16; j++) {
				for (int k = 0; k < 16; k++) {
					if (i != 0 && i != 15 && j != 0 && j != 15 && k != 0 && k != 15) {
						continue;
					}
					double dx = i / 15.0 * 2 - 1;
					double dy = j / 15.0 * 2 - 1;
					double dz = k / 15.0 * 2 - 1;
					double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
					dx /= len;
					dy /= len;
					dz /= len;
					float strength = power * (0.7F + random.nextFloat() * 0.6F);
					double x = cx;
					double y = cy;
					double z = cz;
					while (strength > 0) {
						int bx = (int) Math.floor(x);
						int by = (int) Math.floor(y);
						int bz = (int) Math.floor(z);
						if (by < 0 || by >= MAX_HEIGHT) {
							break;
						}
						Material type = getTypeAt(bx, by, bz);
						if (type != Material.AIR) {
							strength -= (resistance(type) + 0.3F) * 0.3F;
						}
						if (strength > 0 && type != Material.AIR && seen.add(posKey(bx, by, bz))) {
							list.add(getBlockAt(bx, by, bz));
						}
						x += dx * 0.3;
						y += dy * 0.3;
						z += dz * 0.3;
						strength -= 0.22500001F;
					}
				}
			}
		}
		return list;
	}

	private void damageAround(Location center, float power, Entity source) {
		double reach = power * 2.0;
		if (reach <= 0) {
			return;
		}
		for (Entity e : getEntities()) {
			if (e == source || e.isDead()) {
				continue;
			}
			Location l = e.getLocation();
			double dist = l.distance(center) / reach;
			if (dist > 1.0) {
				continue;
			}
			double impact = 1.0 - dist;
			Vector push = l.toVector().subtract(center.toVector());
			if (push.lengthSquared() > 0) {
				push.normalize().multiply(impact);
				e.setVelocity(e.getVelocity().add(push));
			}
			if (e instanceof LivingEntity) {
				if (e instanceof Player && ((Player) e).getGameMode() == GameMode.CREATIVE) {
					continue;
				}
				double damage = (int) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0);
				damage((LivingEntity) e, damage, source,
						source == null ? DamageCause.BLOCK_EXPLOSION : DamageCause.ENTITY_EXPLOSION);
			}
		}
	}

	/** Damages a living entity through its damage path (events, health, death). */
	public void damage(LivingEntity target, double amount, Entity source, DamageCause cause) {
		((CraftLivingEntity) target).damage(amount, source, cause);
	}

	// ------------------------------------------------------------------ particles and sounds

	/** A particle shown to a player (recorded by the player). */
	public static final class ParticleRecord {
		public final Particle particle;
		public final Location location;
		public final int count;

		public ParticleRecord(Particle particle, Location location, int count) {
			this.particle = particle;
			this.location = location;
			this.count = count;
		}

		@Override
		public String toString() {
			return particle + " x" + count + " at " + location.getX() + "," + location.getY() + "," + location.getZ();
		}
	}

	/** A sound played to a player (recorded by the player). */
	public static final class SoundRecord {
		public final Sound sound;
		public final Location location;
		public final float volume;
		public final float pitch;

		public SoundRecord(Sound sound, Location location, float volume, float pitch) {
			this.sound = sound;
			this.location = location;
			this.volume = volume;
			this.pitch = pitch;
		}

		@Override
		public String toString() {
			return sound + " at " + location.getX() + "," + location.getY() + "," + location.getZ() + " volume "
					+ volume + " pitch " + pitch;
		}
	}

	/** Shows a particle: sent to each player of this world within 32 blocks. */
	public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
			double offsetZ, double extra) {
		Location l = here(location);
		for (Player p : getPlayers()) {
			if (p.getLocation().distanceSquared(l) <= 32 * 32) {
				p.spawnParticle(particle, l, count, offsetX, offsetY, offsetZ, extra);
			}
		}
	}

	/** Plays a sound: sent to each player of this world within 16 blocks (times the volume when above 1). */
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		Location l = here(location);
		double range = 16.0 * Math.max(1.0F, volume);
		for (Player p : getPlayers()) {
			if (p.getLocation().distanceSquared(l) <= range * range) {
				p.playSound(l, sound, volume, pitch);
			}
		}
	}

	// ------------------------------------------------------------------ ticking

	/** One server tick: time of day, weather, falling blocks, then every entity of the world. */
	public void tick() {
		if (isGameRuleTrue("doDaylightCycle")) {
			fullTime++;
		}
		if (isGameRuleTrue("doWeatherCycle")) {
			tickWeather();
		}
		runPhysics();
		for (Entity e : entities) {
			if (e.isDead()) {
				entities.remove(e);
				continue;
			}
			World w = e.getWorld();
			if (w != this) {
				entities.remove(e);
				if (w instanceof CraftWorld) {
					((CraftWorld) w).entities.add(e);
				}
				continue;
			}
			if (e instanceof CraftTicking) {
				((CraftTicking) e).tick();
			}
		}
	}

	private void tickWeather() {
		if (thunderDuration <= 0) {
			thunderDuration = thundering ? 3600 + random.nextInt(12000) : 12000 + random.nextInt(168000);
		} else if (--thunderDuration <= 0) {
			// Thunder and storm flip here without a ThunderChangeEvent or WeatherChangeEvent, both
			// of which CraftBukkit fires when its weather cycle toggles them.
			thundering = !thundering;
		}
		if (weatherDuration <= 0) {
			weatherDuration = storm ? 12000 + random.nextInt(12000) : 12000 + random.nextInt(168000);
		} else if (--weatherDuration <= 0) {
			storm = !storm;
		}
	}

	private static void call(Event event) {
		Bukkit.getPluginManager().callEvent(event);
	}

	// ------------------------------------------------------------------ saving and loading

	/**
	 * Writes the world folder <world container>/<name>/:
	 * <ul>
	 * <li>level.properties: seed, spawn, time, weather, difficulty, PVP, spawn flags and ticks, auto save,
	 * environment and game rules ("gamerule.<name>") as Java properties;</li>
	 * <li>region.dat: gzip'd data stream: magic 0x53574C44, version 1, the number of chunks, each chunk as x, z, a
	 * 16-bit mask of the non-empty sections and per such section 4096 shorts (type id << 4 | data, index
	 * (y & 15) << 8 | z << 4 | x); then the number of tiles, each as x, y, z, kind (CHEST, SIGN, SKULL) and its data
	 * (chest: custom name or "", 27 slots each present-flag + item; sign: 4 lines; skull: type, owner or "",
	 * rotation);</li>
	 * <li>uid.dat: the world's UUID as text (a copy without it loads as a new world with the same content).</li>
	 * </ul>
	 */
	@Override
	public void save() {
		// Writes this stub's own layout rather than the level.dat and region folder of Anvil files
		// that a real server saves. Minecraft cannot open the result, and since a real world
		// folder holds neither level.properties nor region.dat, the constructor treats it as a new
		// world.
		File folder = getWorldFolder();
		try {
			Files.createDirectories(folder.toPath());
			writeLevel(new File(folder, LEVEL_FILE));
			writeRegion(new File(folder, REGION_FILE));
			Files.write(new File(folder, UID_FILE).toPath(), uid.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("Cannot save world " + name + " to " + folder + ": " + e, e);
		}
	}

	private void writeLevel(File file) throws IOException {
		Properties p = new Properties();
		p.setProperty("name", name);
		p.setProperty("seed", Long.toString(seed));
		p.setProperty("environment", environment.name());
		p.setProperty("spawn.x", Double.toString(spawnX));
		p.setProperty("spawn.y", Double.toString(spawnY));
		p.setProperty("spawn.z", Double.toString(spawnZ));
		p.setProperty("spawn.yaw", Float.toString(spawnYaw));
		p.setProperty("spawn.pitch", Float.toString(spawnPitch));
		p.setProperty("time", Long.toString(fullTime));
		p.setProperty("storm", Boolean.toString(storm));
		p.setProperty("thundering", Boolean.toString(thundering));
		p.setProperty("weatherDuration", Integer.toString(weatherDuration));
		p.setProperty("thunderDuration", Integer.toString(thunderDuration));
		p.setProperty("difficulty", difficulty.name());
		p.setProperty("pvp", Boolean.toString(pvp));
		p.setProperty("autoSave", Boolean.toString(autoSave));
		p.setProperty("allowMonsters", Boolean.toString(allowMonsters));
		p.setProperty("allowAnimals", Boolean.toString(allowAnimals));
		p.setProperty("ticksPerAnimalSpawns", Integer.toString(ticksPerAnimalSpawns));
		p.setProperty("ticksPerMonsterSpawns", Integer.toString(ticksPerMonsterSpawns));
		for (Map.Entry<String, String> rule : gameRules.entrySet()) {
			p.setProperty("gamerule." + rule.getKey(), rule.getValue());
		}
		OutputStream out = new FileOutputStream(file);
		try {
			p.store(out, "World " + name + " (stand-in server)");
		} finally {
			out.close();
		}
	}

	private synchronized void writeRegion(File file) throws IOException {
		DataOutputStream out = new DataOutputStream(
				new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(file))));
		try {
			out.writeInt(REGION_MAGIC);
			out.writeInt(REGION_VERSION);
			out.writeInt(chunks.size());
			for (CraftChunk chunk : chunks.values()) {
				out.writeInt(chunk.getX());
				out.writeInt(chunk.getZ());
				int mask = 0;
				for (int s = 0; s < CraftChunk.SECTIONS; s++) {
					short[] section = chunk.getSection(s);
					if (section != null && !isEmpty(section)) {
						mask |= 1 << s;
					}
				}
				out.writeShort(mask);
				for (int s = 0; s < CraftChunk.SECTIONS; s++) {
					if ((mask & (1 << s)) != 0) {
						for (short v : chunk.getSection(s)) {
							out.writeShort(v);
						}
					}
				}
			}
			List<CraftTile> kept = new ArrayList<CraftTile>();
			for (CraftTile tile : tiles.values()) {
				if (CraftTile.kindOf(getTypeAt(tile.getX(), tile.getY(), tile.getZ())) == tile.getKind()) {
					kept.add(tile);
				}
			}
			out.writeInt(kept.size());
			for (CraftTile tile : kept) {
				out.writeInt(tile.getX());
				out.writeInt(tile.getY());
				out.writeInt(tile.getZ());
				out.writeUTF(tile.getKind().name());
				switch (tile.getKind()) {
				case CHEST:
					out.writeUTF(tile.getCustomName() == null ? "" : tile.getCustomName());
					ItemStack[] contents = tile.getInventory().getContents();
					out.writeInt(contents.length);
					for (ItemStack item : contents) {
						boolean present = item != null && item.getType() != Material.AIR && item.getAmount() > 0;
						out.writeBoolean(present);
						if (present) {
							writeItem(out, item);
						}
					}
					break;
				case SIGN:
					for (String line : tile.getLines()) {
						out.writeUTF(line == null ? "" : line);
					}
					break;
				default:
					out.writeUTF(tile.getSkullType().name());
					out.writeUTF(tile.getOwner() == null ? "" : tile.getOwner());
					out.writeByte(tile.getRotation());
					break;
				}
			}
		} finally {
			out.close();
		}
	}

	private static boolean isEmpty(short[] section) {
		for (short v : section) {
			if (v != 0) {
				return false;
			}
		}
		return true;
	}

	private static void writeItem(DataOutputStream out, ItemStack item) throws IOException {
		out.writeUTF(item.getType().name());
		out.writeInt(item.getAmount());
		out.writeShort(item.getDurability());
		ItemMeta meta = item.hasItemMeta() ? item.getItemMeta() : null;
		out.writeBoolean(meta != null);
		if (meta == null) {
			return;
		}
		out.writeUTF(meta.hasDisplayName() ? meta.getDisplayName() : "");
		List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<String>();
		out.writeInt(lore.size());
		for (String line : lore) {
			out.writeUTF(line == null ? "" : line);
		}
		Map<Enchantment, Integer> enchants = meta.getEnchants();
		out.writeInt(enchants.size());
		for (Map.Entry<Enchantment, Integer> e : enchants.entrySet()) {
			out.writeUTF(e.getKey().getName());
			out.writeInt(e.getValue());
		}
	}

	private static ItemStack readItem(DataInputStream in) throws IOException {
		Material type = Material.getMaterial(in.readUTF());
		int amount = in.readInt();
		short durability = in.readShort();
		ItemStack item = new ItemStack(type == null ? Material.STONE : type, amount, durability);
		if (in.readBoolean()) {
			ItemMeta meta = item.getItemMeta();
			String display = in.readUTF();
			List<String> lore = new ArrayList<String>();
			for (int n = in.readInt(); n > 0; n--) {
				lore.add(in.readUTF());
			}
			Map<Enchantment, Integer> enchants = new LinkedHashMap<Enchantment, Integer>();
			for (int n = in.readInt(); n > 0; n--) {
				Enchantment ench = Enchantment.getByName(in.readUTF());
				int level = in.readInt();
				if (ench != null) {
					enchants.put(ench, level);
				}
			}
			if (meta != null) {
				if (!display.isEmpty()) {
					meta.setDisplayName(display);
				}
				if (!lore.isEmpty()) {
					meta.setLore(lore);
				}
				for (Map.Entry<Enchantment, Integer> e : enchants.entrySet()) {
					meta.addEnchant(e.getKey(), e.getValue(), true);
				}
				item.setItemMeta(meta);
			}
		}
		return item;
	}

	private void load(File folder) throws IOException {
		File level = new File(folder, LEVEL_FILE);
		if (level.isFile()) {
			readLevel(level);
		}
		File region = new File(folder, REGION_FILE);
		if (region.isFile()) {
			readRegion(region);
		}
		File uidFile = new File(folder, UID_FILE);
		if (uidFile.isFile()) {
			try {
				uid = UUID.fromString(new String(Files.readAllBytes(uidFile.toPath()), StandardCharsets.UTF_8).trim());
			} catch (IllegalArgumentException e) {
				uid = null;
			}
		}
	}

	private void readLevel(File file) throws IOException {
		Properties p = new Properties();
		InputStream in = new FileInputStream(file);
		try {
			p.load(in);
		} finally {
			in.close();
		}
		seed = Long.parseLong(p.getProperty("seed", "0"));
		spawnX = Double.parseDouble(p.getProperty("spawn.x", "0"));
		spawnY = Double.parseDouble(p.getProperty("spawn.y", Integer.toString(FLOOR_HEIGHT)));
		spawnZ = Double.parseDouble(p.getProperty("spawn.z", "0"));
		spawnYaw = Float.parseFloat(p.getProperty("spawn.yaw", "0"));
		spawnPitch = Float.parseFloat(p.getProperty("spawn.pitch", "0"));
		fullTime = Long.parseLong(p.getProperty("time", "0"));
		storm = Boolean.parseBoolean(p.getProperty("storm", "false"));
		thundering = Boolean.parseBoolean(p.getProperty("thundering", "false"));
		weatherDuration = Integer.parseInt(p.getProperty("weatherDuration", "0"));
		thunderDuration = Integer.parseInt(p.getProperty("thunderDuration", "0"));
		try {
			difficulty = Difficulty.valueOf(p.getProperty("difficulty", "EASY"));
		} catch (IllegalArgumentException e) {
			difficulty = Difficulty.EASY;
		}
		pvp = Boolean.parseBoolean(p.getProperty("pvp", "true"));
		autoSave = Boolean.parseBoolean(p.getProperty("autoSave", "true"));
		allowMonsters = Boolean.parseBoolean(p.getProperty("allowMonsters", "true"));
		allowAnimals = Boolean.parseBoolean(p.getProperty("allowAnimals", "true"));
		ticksPerAnimalSpawns = Integer.parseInt(p.getProperty("ticksPerAnimalSpawns", "400"));
		ticksPerMonsterSpawns = Integer.parseInt(p.getProperty("ticksPerMonsterSpawns", "1"));
		for (String key : p.stringPropertyNames()) {
			if (key.startsWith("gamerule.")) {
				gameRules.put(key.substring("gamerule.".length()), p.getProperty(key));
			}
		}
	}

	private synchronized void readRegion(File file) throws IOException {
		DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(new FileInputStream(file))));
		try {
			if (in.readInt() != REGION_MAGIC) {
				throw new IOException("not a world region file: " + file);
			}
			int version = in.readInt();
			if (version != REGION_VERSION) {
				throw new IOException("unknown region file version " + version);
			}
			for (int n = in.readInt(); n > 0; n--) {
				CraftChunk chunk = new CraftChunk(this, in.readInt(), in.readInt());
				int mask = in.readShort() & 0xFFFF;
				for (int s = 0; s < CraftChunk.SECTIONS; s++) {
					if ((mask & (1 << s)) != 0) {
						short[] section = new short[4096];
						for (int i = 0; i < section.length; i++) {
							section[i] = in.readShort();
						}
						chunk.setSection(s, section);
					}
				}
				chunks.put(chunkKey(chunk.getX(), chunk.getZ()), chunk);
			}
			for (int n = in.readInt(); n > 0; n--) {
				int x = in.readInt();
				int y = in.readInt();
				int z = in.readInt();
				CraftTile tile = new CraftTile(x, y, z, CraftTile.Kind.valueOf(in.readUTF()));
				switch (tile.getKind()) {
				case CHEST:
					String custom = in.readUTF();
					tile.setCustomName(custom.isEmpty() ? null : custom);
					CraftInventory inventory = tile.getInventory();
					int size = in.readInt();
					for (int i = 0; i < size; i++) {
						if (in.readBoolean()) {
							ItemStack item = readItem(in);
							if (i < inventory.getSize()) {
								inventory.setItem(i, item);
							}
						}
					}
					break;
				case SIGN:
					for (int i = 0; i < 4; i++) {
						tile.getLines()[i] = in.readUTF();
					}
					break;
				default:
					try {
						tile.setSkullType(SkullType.valueOf(in.readUTF()));
					} catch (IllegalArgumentException e) {
						tile.setSkullType(SkullType.SKELETON);
					}
					String owner = in.readUTF();
					tile.setOwner(owner.isEmpty() ? null : owner);
					tile.setRotation(in.readByte());
					break;
				}
				tiles.put(posKey(x, y, z), tile);
			}
		} finally {
			in.close();
		}
	}

	@Override
	public String toString() {
		return "CraftWorld{name=" + name + "}";
	}
}
