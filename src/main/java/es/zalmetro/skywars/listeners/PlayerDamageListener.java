/*
 * Handles all damage to players who are in an arena, at HIGHEST priority. It cancels damage
 * outside ingame and for dead or invincible players, blocks hits between teammates, records the
 * last damager and replaces lethal hits with PlayerDeaths.kill. getDamager finds the responsible
 * player from a direct hit, a projectile's shooter or a named primed TNT.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.BooleanCache;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.resources.oldtonew.GameAPI;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ManagerUtils;
import es.zalmetro.skywars.utils.PlayerDeaths;

import org.bukkit.Bukkit;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.TippedArrow;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;

public class PlayerDamageListener implements Listener {
	@EventHandler(priority = EventPriority.HIGHEST)
	public void damageByEntity(EntityDamageEvent e) {
		if (!SkyWars.isGame())
			return;

		if (!(e.getEntity() instanceof Player))
			return;

		final Player p = (Player) e.getEntity();

		final PlayerManager pm = ManagerUtils.getManager(PlayerManager.class);

		final SwPlayer sp = pm.getPlayer(p);

		boolean arrow = false;
		if (!sp.isInArena())
			return;

		// The event is cancelled. In finishing nothing more happens; in other non-ingame statuses,
		// or for a dead player, void damage teleports the player to the arena lobby.
		if (!sp.getArena().getStatus().equals(EnumArenaStatus.ingame) || sp.isDead()) {
			e.setCancelled(true);
			if (sp.getArena().getStatus().equals(EnumArenaStatus.finishing))
				return;

			if (e.getCause().equals(DamageCause.VOID))
				sp.teleport(sp.getArena().getLobby());
			return;

		}
		// Void damage still goes through for invincible players.
		if (sp.isInvincible() && !e.getCause().equals(DamageCause.VOID)) {
			e.setCancelled(true);
			return;
		}

		// 100 is far above the default 20 health, so the lethal check below always fires for the
		// void.
		if (e.getCause().equals(DamageCause.VOID))
			e.setDamage(100);

		if (e instanceof EntityDamageByEntityEvent) {
			// Only an Arrow damager sets this flag, which is passed on to PlayerDeaths.kill.
			arrow = ((EntityDamageByEntityEvent) e).getDamager() instanceof Arrow;
			SwPlayer dm = getDamager((EntityDamageByEntityEvent) e);
			if (dm != null && dm.isInArena() && dm.getArena().equals(sp.getArena())) {
				// Teammate hits are cancelled, while a player hitting themselves passes through.
				// On newer versions, a teammate's tipped arrow still applies those custom effects
				// that pm.isGoodEffect accepts.
				if (dm.getTeam().equals(sp.getTeam()) && !dm.getName().equals(sp.getName())) {
					if (GameAPI.isNewVer() && ((EntityDamageByEntityEvent) e).getDamager() instanceof TippedArrow)
							((TippedArrow) ((EntityDamageByEntityEvent) e).getDamager()).getCustomEffects()
									.stream()
									.filter(effect -> pm.isGoodEffect(effect.getType()))
									.forEach(p::addPotionEffect);

					e.setCancelled(true);
					return;
				}

				if (!dm.getName().equals(sp.getName())) {
					sp.setLastDamager(dm);

					// While the RandomBow event runs, there is no bow-hit message and no sfShots
					// count.
					if (!sp.getArena().isEventRunning("RandomBow")) {
						if (((EntityDamageByEntityEvent) e).getDamager() instanceof Arrow) {
							// The message shows the health left, for example 20 - 6 = 14. It is
							// sent only for non-lethal hits and when BooleanCache enables it.
							if (sp.getBukkitPlayer().getHealth() - e.getFinalDamage() > 0)
								if (CacheUtils.getCache(BooleanCache.class).isBowHitMessage())
									SendManager.sendMessage("game.ingame.bowHit", dm.getBukkitPlayer(),
											SkyWars.getInstance(), sp.getName(),
											sp.getBukkitPlayer().getHealth() - e.getFinalDamage());
							dm.setSfShots(dm.getSfShots() + 1);
						}
					}

				}
			}
		}

		// For example, 4 health and 5 final damage gives -1. The hit is then cancelled and handled
		// by PlayerDeaths.kill instead.
		if (sp.getBukkitPlayer().getHealth() - e.getFinalDamage() <= 0) {
			e.setCancelled(true);
			PlayerDeaths.kill(sp, arrow, e);
		}

	}

	/**
	 * Returns null for any other damager, or when the named TNT owner is not online.
	 */
	public static SwPlayer getDamager(EntityDamageByEntityEvent e) {
		if (e.getDamager() instanceof Player)
			return ManagerUtils.getManager(PlayerManager.class).getPlayer((Player) e.getDamager());

		if (e.getDamager() instanceof Projectile) {
			Projectile damager = (Projectile) e.getDamager();
			if (damager.getShooter() instanceof Player)
				return ManagerUtils.getManager(PlayerManager.class).getPlayer((Player) damager.getShooter());
		}


		if(e.getDamager() instanceof TNTPrimed)
			if (e.getDamager().getCustomName() != null)
				if (e.getDamager().getCustomName().startsWith("throwableTnT - ")) {

					// A custom name "throwableTnT - X" looks up the online player named X.
					Player p = Bukkit.getPlayer(e.getDamager().getCustomName().replaceFirst("throwableTnT - ", ""));
					if (p == null)
						return null;
					else
						return ManagerUtils.getManager(PlayerManager.class).getPlayer(p);
				}
		return null;
	}
}
