/*
 * Runs an arena event whose only state change is the running flag. run sets the flag and stop
 * clears it. Both send an action-bar message to every player from getPlayers, not just the alive
 * ones, and play a start or finish sound.
 */
package es.zalmetro.skywars.arenaevents;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.managers.SoundManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.resources.TitleAPI;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ArenaEventRandomBow extends ArenaEvent {

	public ArenaEventRandomBow(int startSecond, int finishSecond) {
		super(startSecond, finishSecond, "RandomBow", false);
	}

	@Override
	public void run(Arena arena) {
		setRunning(true);
		for(SwPlayer p : arena.getPlayers()) {
			TitleAPI.sendActionBar(p.getBukkitPlayer(), SendManager.getMessage("arenaEvents.randomBow.startWarning", p.getBukkitPlayer(), SkyWars.getInstance()), 5, 20, 5);
			// The sound goes to all arena players and is inside the loop, so with 3 players each
			// player hears it 3 times.
			SoundManager.playSound("arenaEvents.randomBow.start", arena.getBukkitPlayers());
		}
	}

	@Override
	public void stop(Arena arena) {
		for(SwPlayer p : arena.getPlayers()) {
			TitleAPI.sendActionBar(p.getBukkitPlayer(), SendManager.getMessage("arenaEvents.stopRandomBow.startWarning", p.getBukkitPlayer(), SkyWars.getInstance()), 5, 20, 5);
		}
		SoundManager.playSound("arenaEvents.randomBow.finish", arena.getBukkitPlayers());
		// The flag is cleared only after the messages and the sound have been sent.
		setRunning(false);
	}

	@Override
	public ItemStack getMainItem() {
		return new ItemStack(Material.BOW);
	}

	@Override
	public String getName(Player p) {
		return SendManager.getMessage("arenaEvents.randomBow.name", p, SkyWars.getInstance());
	}

	@Override
	public ArenaEvent clone(int startSecond, int finishSecond) {
		return new ArenaEventRandomBow(startSecond, finishSecond);
	}

	
	
}
