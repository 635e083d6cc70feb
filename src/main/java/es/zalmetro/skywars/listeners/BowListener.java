/*
 * Alters bows shot by players: while an arena runs the "RandomBow" event, the fired projectile may
 * be swapped for a random mob or projectile, and otherwise in-arena shots are counted. A second
 * handler, on a game server, starts a repeating task that draws the shooter's selected particle
 * along the projectile until it lands or dies. Both handlers receive the same EntityShootBowEvent.
 * The swap runs at LOWEST priority, so it happens before the default-priority particle handler
 * reads the projectile, and the trail then follows the swapped entity.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.api.SwAPI;
import es.zalmetro.skywars.managers.ArrowParticleManager;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.ArrowParticle;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.bukkit.Particle;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Blaze;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.Cow;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.Endermite;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Ghast;
import org.bukkit.entity.Guardian;
import org.bukkit.entity.Horse;
import org.bukkit.entity.MagmaCube;
import org.bukkit.entity.MushroomCow;
import org.bukkit.entity.Pig;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.Rabbit;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Silverfish;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.Snowman;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Villager;
import org.bukkit.entity.Witch;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class BowListener implements Listener{

	/**
	 * Pool for the random swap: 26 classes with equal odds. Arrow is among them, so about 1 shot
	 * in 26 keeps its normal arrow.
	 */
	private final List<Class<? extends Entity>> entities;

	public BowListener() {
		this.entities = Arrays.asList(Pig.class, Cow.class, Snowball.class, Zombie.class, Skeleton.class, Chicken.class, Endermite.class,
				Silverfish.class, Sheep.class, PigZombie.class, Enderman.class, Arrow.class, Snowman.class, Creeper.class, Slime.class, Spider.class,
				CaveSpider.class, Blaze.class, MagmaCube.class, Horse.class, Villager.class, MushroomCow.class, Rabbit.class, Witch.class, Ghast.class,
				Guardian.class);
	}

	@EventHandler(priority=EventPriority.LOWEST)
	public void shot(EntityShootBowEvent event) {
		if(!(event.getEntity() instanceof Player)){
			return;
		}
		SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer(((Player) event.getEntity()));

		if(player.isInArena() && player.getArena().isEventRunning("RandomBow")) {
			Class<? extends Entity> entityClass = entities.get(new Random().nextInt(entities.size()));

			// Drawing Arrow leaves the projectile as fired. Like the swap path, it returns before
			// the shot counter, so no RandomBow shot is ever counted.
			if(entityClass.equals(Arrow.class)){
				return;
			}

			// The replacement spawns at the projectile's spot and takes its velocity, so it flies
			// the same path. setProjectile then hands it to the event in place of the arrow.
			Entity entity = event.getProjectile().getWorld().spawn(event.getProjectile().getLocation(), entityClass);
			entity.setVelocity(event.getProjectile().getVelocity());
			event.setProjectile(entity);
			return;
		}
		if(player.isInArena()) player.setShots(player.getShots() + 1);

	}

	@EventHandler
	public void arrowParticle(EntityShootBowEvent event) {
		if(!SkyWars.isGame()){
			return;
		}
		if(!(event.getEntity() instanceof Player)){
			return;
		}

		SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer((Player) event.getEntity());

		// -1 means no arrow particle is selected. An id with no matching particle also stops at
		// the null check below.
		if(player.getSelectedArrow() == -1){
			return;
		}

		ArrowParticle particle = ManagerUtils.getManager(ArrowParticleManager.class).getById(player.getSelectedArrow());

		if(particle == null){
			return;
		}

		final Arena arena = player.getArena();
		final Entity entity = event.getProjectile();

		// Runs on the main thread at once and then every 2 ticks. cancel() is its only stop, once
		// the projectile is dead or on the ground.
		new BukkitRunnable(){
			public void run(){
				if(entity.isDead() || entity.isOnGround()){
					cancel();
					return;
				}

				// On newer servers the effect's enum name must match a Particle constant, or
				// valueOf throws; particles go only to players in the arena, so a shot outside an
				// arena shows none.
				if(SwAPI.isNewVersion()){
					if(arena != null)
						arena.getPlayers().forEach(player -> player.getBukkitPlayer().spawnParticle(Particle.valueOf(particle.getEffect().name()), entity.getLocation(), 0));
				}else{
					particle.getEffect().display(0, 0, 0, 0, 1, entity.getLocation(), 10000);
				}
				
			}
		}.runTaskTimer(SkyWars.getInstance(), 0, 2);
	}

}
