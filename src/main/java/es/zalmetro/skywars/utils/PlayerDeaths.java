/*
 * Ends a player's round in an arena, either through a fatal damage event (kill) or by leaving
 * mid-game (leave). Both paths return early for players outside a running game or already marked
 * dead. Each then marks the player dead and fires an SwPlayerDeathEvent, and later steps take the
 * killer and assists from that event. setData bumps the per-mode death, kill and assist counters
 * and pays coins, setScore refreshes scoreboards, and a team left eliminated can start the finish
 * state.
 */
package es.zalmetro.skywars.utils;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.BooleanCache;
import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.enums.EnumUpdateScoreboard;
import es.zalmetro.skywars.events.SwPlayerDeathEvent;
import es.zalmetro.skywars.gameplay.FinishState;
import es.zalmetro.skywars.gameplay.Scoreboards;
import es.zalmetro.skywars.listeners.PlayerDamageListener;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.resources.ParticleEffect;
import es.zalmetro.skywars.resources.TitleAPI;
import es.zalmetro.skywars.resources.oldtonew.MultiSound;
import es.zalmetro.skywars.resources.tablist.TabListAPI;
import es.zalmetro.skywars.tasks.SpecialItemsTask;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Particle;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Item;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.entity.EntityDamageByBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerDeaths {

	/**
	 * shot chooses the "shot" kill message over "killed"; event supplies the damage cause, both
	 * for setKiller and for the void check before items drop. Setting dead right after the guards
	 * turns any second call for the same player into a no-op.
	 */
	public static void kill(SwPlayer player, boolean shot, EntityDamageEvent event) {
		// Picks the particle API: spawnParticle from Bukkit when true, the bundled ParticleEffect
		// helper otherwise; either way every arena player sees a cloud at the victim and hears a
		// hurt sound.
		boolean newVersion = CacheUtils.getCache(BooleanCache.class).isNewVersion();
		Arena arena = player.getArena();

		if (!player.isInArena()) { return; }
		if (player.isDead()) { return; }
		if (!(arena.getStatus() == EnumArenaStatus.ingame)) { return; }
		if (!player.isInTeam()) { return; }
		player.setDead(true);
		
		arena.getPlayers().forEach(pl -> {
			if(newVersion) {
				pl.getBukkitPlayer().spawnParticle(Particle.CLOUD, player.getBukkitLocation(), 0, 0.5d, 0.2d, 0.5d);
			} else {
				ParticleEffect.CLOUD.display(0.5f, 0.2f, 0.5f, 0, 10, player.getBukkitLocation(), 100);	
			}
			MultiSound.ENTITY_PLAYER_HURT.playSound(pl.getBukkitPlayer(), 1f, 1f, player.getBukkitLocation());
		});
		
		// The title fades in for 10 ticks, stays 20 and fades out 10; both texts are looked up per
		// victim through SendManager.
		TitleAPI.sendTitle(player.getBukkitPlayer(), 10, 20, 10, SendManager.getMessage("game.ingame.deadTitle", player.getBukkitPlayer(), SkyWars.getInstance()),
				SendManager.getMessage("game.ingame.deadSubtitle", player.getBukkitPlayer(), SkyWars.getInstance()));

		// Built from the last damager and the keys of the assist map, so those are the players
		// credited in setData.
		SwPlayerDeathEvent deathEvent = new SwPlayerDeathEvent(arena, player, player.getLastDamager(), player.getAssists().keySet());
		Bukkit.getPluginManager().callEvent(deathEvent);

		// setKiller only stores a cause label on the victim; the stats and scoreboards use the
		// event's killer instead.
		setKiller(player, event);
		setData(deathEvent);
		setScore(deathEvent);
		
		// Drops the dead player's entry from every arena player's tab list.
		arena.getPlayers().forEach(pl -> {
			TabListAPI.getTabList(pl.getBukkitPlayer()).removeItemsByUUID(player.getUUID());
		});
		
		if(deathEvent.getKiller() != null)  {
			SwPlayer killer = deathEvent.getKiller();
			if(shot) {
				deathEvent.getArena().sendMessage("game.ingame.kills.shot", true, player.getBukkitPlayer().getName(), killer.getName());
			} else {
			deathEvent.getArena().sendMessage("game.ingame.kills.killed", true, player.getBukkitPlayer().getName(), killer.getName());	
			}
		} else {
			deathEvent.getArena().sendMessage("game.ingame.kills.unknown", true, player.getBukkitPlayer().getName());
		}

		if (player.isInTeam()) {
			// When this death leaves the team eliminated, team games announce it, and an arena
			// that now has a winner moves to the finish state.
			if (player.getTeam().isEliminated()) {
				if (arena.getMaxPlayersPerTeam() != 1) {
					arena.sendMessage("game.ingame.teamEliminated", true, player.getTeam().getColorDisplayName());
				}
				if (arena.hasWinner()) {
					FinishState.start(arena, false);
				}
			}
		}		
		
		// With spectating off the player leaves the arena; otherwise they stay as a spectator,
		// lose special-item tracking, drop their gear unless the cause was the void, and are moved
		// to the arena centre.
		if (!CacheUtils.getCache(BooleanCache.class).isSpectActive()) {
			arena.leave(player, false);
		} else {
			player.getBukkitPlayer().setGameMode(GameMode.SPECTATOR);
			SpecialItemsTask.removePlayer(player);
			if(!event.getCause().equals(EntityDamageEvent.DamageCause.VOID)) 	dropItems(player);
			// A Y of 0 or lower means the spectator is down in the void.
			if (player.getBukkitLocation().getY() <= 0) {
				player.teleport(player.getArena().getCenter());
			}
		}
	}

	/**
	 * Treats quitting during a game as a death. Items drop first, while the player is not yet
	 * marked dead. The stored label reads "player left" followed by " + " and the last damager's
	 * name when there is one.
	 */
	public static void leave(SwPlayer player) {
		if (!player.isInArena()) { return; }
		if (!player.getArena().getStatus().equals(EnumArenaStatus.ingame)) { return; }
		if (player.getTeam() == null) { return; }
		if (player.isDead()) { return; }

		dropItems(player);
		SwPlayerDeathEvent event = new SwPlayerDeathEvent(player.getArena(), player, player.getLastDamager(), player.getAssists().keySet());
		Bukkit.getPluginManager().callEvent(event);

		player.setKiller("player left" + lastDamagerSuffix(player.getLastDamager()));
		
		setData(event);
		// Marked dead before setScore runs, so the scoreboard refresh already sees this player as
		// dead.
		player.setDead(true);
		setScore(event);

		// With a killer the plain "killed" message is used, as there is no shot flag here; the
		// "left" message follows in either case.
		if(event.getKiller() != null)
			event.getArena().sendMessage("game.ingame.kills.killed", true, player.getBukkitPlayer().getName(), event.getKiller().getBukkitPlayer().getName());	
		else
			event.getArena().sendMessage("game.ingame.kills.unknown", true, player.getBukkitPlayer().getName());

		event.getArena().sendMessage("game.ingame.kills.left", true, player.getBukkitPlayer().getName());

		// No isInTeam check is made here; the null team guard at the top already returned for
		// players without a team.
		if (player.getTeam().isEliminated()) {
			if (player.getArena().getMaxPlayersPerTeam() != 1) {
				event.getArena().sendMessage("game.ingame.teamEliminated", true, player.getTeam().getColorDisplayName());
			}
			if (player.getArena().hasWinner()) {
				FinishState.start(player.getArena(), false);
			}
		}		
		// Unlike kill, the effects play last, after all messages.
		player.getArena().getPlayers().forEach(pl -> {
			if(CacheUtils.getCache(BooleanCache.class).isNewVersion()) {
				pl.getBukkitPlayer().spawnParticle(Particle.CLOUD, player.getBukkitLocation(), 0, 0.5d, 0.2d, 0.5d);
			} else {
				ParticleEffect.CLOUD.display(0.5f, 0.2f, 0.5f, 0, 10, player.getBukkitLocation(), 100);	
			}
			MultiSound.ENTITY_PLAYER_HURT.playSound(pl.getBukkitPlayer(), 1f, 1f, player.getBukkitLocation());
		});

		SpecialItemsTask.removePlayer(player);
	}

	
	/**
	 * The death second is elapsed game time, ingame countdown minus remaining countdown: 300 and
	 * 180 give 120. Each counter lands in one of four buckets chosen by the lucky and solo flags,
	 * for deaths, kills and assists alike.
	 */
	private static void setData(SwPlayerDeathEvent event) {
		Arena arena = event.getArena();
		SwPlayer player = event.getPlayer();
		SwPlayer killer = event.getKiller();
		player
				.setDeathSecond(arena.getIngameCountdown() - arena.getCountdown());

		if (arena.isLucky()) {
			if (arena.isSolo()) {
				player.setLuckyDeaths(player.getLuckyDeaths() + 1);
			} else {
				player.setLuckyTeamDeaths(player.getLuckyTeamDeaths() + 1);
			}
		} else {
			if (arena.isSolo()) {
				player.setNormalDeaths(player.getNormalDeaths() + 1);
			} else {
				player.setNormalTeamDeaths(player.getNormalTeamDeaths() + 1);
			}
		}

		if (killer != null) {
			killer.addCoins(event.getKillCoins(), true); // KILLS

			if (arena.isLucky()) {
				if (arena.isSolo()) {
					killer.setLuckyKills(killer.getLuckyKills() + 1);
				} else {
					killer.setLuckyTeamKills(killer.getLuckyTeamKills() + 1);
				}
			} else {
				if (arena.isSolo()) {
					killer.setNormalKills(killer.getNormalKills() + 1);
				} else {
					killer.setNormalTeamKills(killer.getNormalTeamKills() + 1);
				}
			}

			// Each configured kill command runs as the console with %player% replaced by the
			// killer's name, so "give %player% diamond 1" becomes that command for the killer.
			CacheUtils.getCache(StringCache.class).getKills().stream()
					.forEach(c -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
							c.replace("%player%", event.getKiller().getName())));
		}

		// Every player in the assist set gets the event's assist coins and one assist in the
		// bucket for this arena mode.
		event.getAssists().forEach(assist -> {
			assist.addCoins(event.getAssistCoins(), true); // ASSISTS
			if (arena.isLucky()) {
				if (arena.isSolo()) {
					assist.setLuckyAssists(assist.getLuckyAssists() + 1);
				} else {
					assist.setLuckyTeamAssists(assist.getLuckyTeamAssists() + 1);
				}
			} else {
				if (arena.isSolo()) {
					assist.setNormalAssists(assist.getNormalAssists() + 1);
				} else {
					assist.setNormalTeamAssists(assist.getNormalTeamAssists() + 1);
				}
			}
		});
	}

	/**
	 * Refreshes the killer's kills line, each teammate's teammates line and the arena-wide players
	 * line; any exception is swallowed, so a scoreboard failure does not stop the death handling
	 * that follows.
	 */
	private static void setScore(SwPlayerDeathEvent event) {
		try {
			if (event.getKiller() != null) {
				Scoreboards.updatePlayer(event.getKiller(), EnumUpdateScoreboard.KILLS);
			}
			if (event.getPlayer().isInTeam()) {
				for (SwPlayer pl : event.getPlayer().getTeam().getPlayers()) {
					Scoreboards.updatePlayer(pl, EnumUpdateScoreboard.TEAMMATES);
				}
			}
			Scoreboards.updateArena(event.getArena(), EnumUpdateScoreboard.PLAYERS);
		} catch (Exception ex) {

		}
	}

	/**
	 * Drops every stack at the player's location with a 20-tick pickup delay, then empties the
	 * inventory through PlayerManager so the player does not keep the same items.
	 */
	private static void dropItems(SwPlayer player) {
		// Items drop only while the player is still in the arena's world.
		if(!player.getBukkitLocation().getWorld().getName().equals(player.getArena().getWorld().getName()))
			return;
		ItemStack[] contents = player.getBukkitPlayer().getInventory().getContents();
		for (int i = 0; i < contents.length; i++) {
			ItemStack item = contents[i];
			// From 1.9 the contents also hold the armour (slots 36 to 39), which drops below.
			if (item != null && (i < 36 || i > 39)) {
				Item it = player.getBukkitPlayer().getWorld().dropItem(player.getBukkitPlayer().getLocation(), item);
				it.setPickupDelay(20);
			}
		}
		if (player.getBukkitPlayer().getInventory().getHelmet() != null) {
			player.getBukkitPlayer().getWorld().dropItem(player.getBukkitPlayer().getLocation(),
					player.getBukkitPlayer().getInventory().getHelmet()).setPickupDelay(20);
		}
		if (player.getBukkitPlayer().getInventory().getLeggings() != null) {
			player.getBukkitPlayer().getWorld().dropItem(player.getBukkitPlayer().getLocation(),
					player.getBukkitPlayer().getInventory().getLeggings()).setPickupDelay(20);
		}
		if (player.getBukkitPlayer().getInventory().getChestplate() != null) {
			player.getBukkitPlayer().getWorld().dropItem(player.getBukkitPlayer().getLocation(),
					player.getBukkitPlayer().getInventory().getChestplate()).setPickupDelay(20);
		}
		if (player.getBukkitPlayer().getInventory().getBoots() != null) {
			player.getBukkitPlayer().getWorld().dropItem(player.getBukkitPlayer().getLocation(),
					player.getBukkitPlayer().getInventory().getBoots()).setPickupDelay(20);
		}
		ManagerUtils.getManager(PlayerManager.class).clearInventory(player.getBukkitPlayer());
	}

	/**
	 * Stores a text label for the cause on the victim. Most cases append lastDamagerSuffix: VOID
	 * with a last damager gives "The Void + <name>", and without one just "The Void"; labels
	 * written with a trailing space, such as "fall ", keep that space before the suffix.
	 */
	private static void setKiller(SwPlayer player, EntityDamageEvent event) {
		switch (event.getCause()) {

		case VOID:
			player.setKiller("The Void" + lastDamagerSuffix(player.getLastDamager()));
			break;

		case FALLING_BLOCK:
			player.setKiller("an anvil " + lastDamagerSuffix(player.getLastDamager()));
			break;

		case BLOCK_EXPLOSION:
			player.setKiller("an explosion " + lastDamagerSuffix(player.getLastDamager()));
			break;

		case FALL:
			player.setKiller("fall " + lastDamagerSuffix(player.getLastDamager()));
			break;

		case FIRE:
		case FIRE_TICK:
			player.setKiller("fire " + lastDamagerSuffix(player.getLastDamager()));
			break;

		case DROWNING:
			player.setKiller("drowning " + lastDamagerSuffix(player.getLastDamager()));
			break;

		case WITHER:
			player.setKiller("wither effect " + lastDamagerSuffix(player.getLastDamager()));
			break;

		case STARVATION:
			player.setKiller("starvation " + lastDamagerSuffix(player.getLastDamager()));
			break;

		case SUFFOCATION:
			player.setKiller("suffocation " + lastDamagerSuffix(player.getLastDamager()));
			break;

		case LAVA:
			player.setKiller("lava " + lastDamagerSuffix(player.getLastDamager()));
			break;

		case DRAGON_BREATH:
			player.setKiller("dragon breath " + lastDamagerSuffix(player.getLastDamager()));
			break;

		case FLY_INTO_WALL:
			player.setKiller("elytra crash " + lastDamagerSuffix(player.getLastDamager()));
			break;

		case LIGHTNING:
			player.setKiller("lightning " + lastDamagerSuffix(player.getLastDamager()));
			break;
			
		case THORNS:
			player.setKiller("thorns " + lastDamagerSuffix(player.getLastDamager()));
			break;
			
		case SUICIDE:
			player.setKiller("suicide " + lastDamagerSuffix(player.getLastDamager()));
			break;
			
		case CUSTOM:
			player.setKiller("a magic spell" + lastDamagerSuffix(player.getLastDamager()));
			break;

		// Causes not listed above land here; block damage gets "a block", and entity damage first
		// tries to resolve a player behind the hit.
		default:

			if (event instanceof EntityDamageByBlockEvent) {
				player.setKiller("a block" + lastDamagerSuffix(player.getLastDamager()));
				break;
			}

			if (event instanceof EntityDamageByEntityEvent) {
				EntityDamageByEntityEvent edbe = (EntityDamageByEntityEvent) event;
				SwPlayer damager = PlayerDamageListener.getDamager(edbe);				
				if (damager != null) {
					// A player damager gets their own name with " - Arrow" when the hitting entity
					// is an arrow, else " - Fight", and no last-damager suffix.
					player.setKiller(
							damager.getName() + (edbe.getDamager() instanceof Arrow ? " - Arrow" : " - Fight"));
					break;
				}
				SwPlayer lastDamager = player.getLastDamager();
				// Named TNT gets a fixed label: TnTRain and NUKE keep the suffix, while a name
				// like "throwableTnT - X" becomes "Throwable TnT (X)" with no suffix.
				if (edbe.getDamager() instanceof TNTPrimed) {
					if ("TnTRain".equals(edbe.getDamager().getCustomName())) {
						player.setKiller("TnTRain" + lastDamagerSuffix(lastDamager));
						break;
					}
					if ("NUKE".equals(edbe.getDamager().getCustomName())) {
						player.setKiller("NUKE" + lastDamagerSuffix(lastDamager));
						break;
					}
					if (edbe.getDamager().getCustomName() != null
							&& edbe.getDamager().getCustomName().startsWith("throwableTnT - ")) {
						player.setKiller("Throwable TnT ("
								+ edbe.getDamager().getCustomName().replaceFirst("throwableTnT - ", "") + ")");
						break;
					}

				}
				// Any other entity is labelled by its type, lower-cased with underscores turned
				// into spaces, so PRIMED_TNT gives "primed tnt".
				player.setKiller(edbe.getDamager().getType().toString().toLowerCase().replace("_", " ") + lastDamagerSuffix(lastDamager));
				break;
			}

			// Neither a block nor an entity event, so no source is known and no suffix is added.
			player.setKiller("unknown");
			break;

		}
	}
	
	/**
	 * Returns an empty string for no damager, else " + " and the name.
	 */
	private static String lastDamagerSuffix(SwPlayer damager) {
		if(damager == null) return "";
		return " + " + damager.getName();
	}
}
