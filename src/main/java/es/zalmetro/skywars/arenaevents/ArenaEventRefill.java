/*
 * Runs a one-shot arena event that sends each arena player a title with a sound and then calls
 * fill on every chest in the arena. stop does nothing.
 */
package es.zalmetro.skywars.arenaevents;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.managers.SoundManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwChest;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.resources.TitleAPI;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ArenaEventRefill extends ArenaEvent {

	public ArenaEventRefill(int startSecond) {
		super(startSecond, 0, "Refill", true);
	}

	@Override
	public void run(Arena arena) {
		for(SwPlayer p : arena.getPlayers()) {
			// Plays the sound to every arena player on each pass of the loop, so with n players it
			// plays n times.
			SoundManager.playSound("arenaEvents.refill.execute", arena.getBukkitPlayers());
			TitleAPI.sendTitle(p.getBukkitPlayer(), 5, 10, 5, SendManager.getMessage("arenaEvents.refill.startWarning", p.getBukkitPlayer(), SkyWars.getInstance()), null);
		}
		
		// The chests are filled after the players are notified, all of them in the same call.
		for(SwChest all : arena.getChests()) {
			all.fill();
		}
	}

	@Override
	public void stop(Arena arena) {
	}

	@Override
	public ItemStack getMainItem() {
		return new ItemStack(Material.CHEST);
	}

	@Override
	public String getName(Player p) {
		return SendManager.getMessage("arenaEvents.refill.name", p, SkyWars.getInstance());
	}

	@Override
	public ArenaEvent clone(int startSecond, int finishSecond) {
		return new ArenaEventRefill(startSecond);
	}

}
