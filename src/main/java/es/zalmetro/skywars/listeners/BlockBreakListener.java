/*
 * Controls block breaking and explosions around SkyWars arenas, acting only when SkyWars.isGame is
 * true. While an arena is in setting status, breaking one of its registered chests unregisters it.
 * While an arena is not in game, breaks by its players and explosions inside it are cancelled.
 * During a game, the shared blockEvent marks a registered chest broken the first time its block is
 * broken or exploded. A lucky block is also turned into a barrier and spawns its item.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.LuckyBlock;
import es.zalmetro.skywars.objects.SwChest;
import es.zalmetro.skywars.objects.SwLocation;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.utils.ManagerUtils;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockEvent;
import org.bukkit.event.block.BlockExplodeEvent;

public class BlockBreakListener implements Listener {
	
	@EventHandler
	public void breakChest(BlockBreakEvent event) {
		if(!SkyWars.isGame())return;			
		Arena a=ManagerUtils.getManager(ArenaManager.class).getArenaByLocation(event.getBlock().getLocation());
		if(a==null||!a.getStatus().equals(EnumArenaStatus.setting))return;
		SwChest chest=a.getChestByLocation(new SwLocation(event.getBlock().getLocation()));
		if(chest==null)return;
		// The break itself is not cancelled, so the block disappears along with its registration.
		chest.clear();
		a.removeChest(chest);
		SendManager.sendMessage("commands.setup.chestRemoved", event.getPlayer(), SkyWars.getInstance());
		
	}
	@EventHandler
	public void breakBlocks(BlockBreakEvent event) {
		if(!SkyWars.isGame())return;
		SwPlayer p=ManagerUtils.getManager(PlayerManager.class).getPlayer(event.getPlayer());
		if(!p.isInArena())
			return;
		// A player inside an arena may break blocks only while it is in game.
		if(!p.getArena().getStatus().equals(EnumArenaStatus.ingame)) {
			event.setCancelled(true);
			return;
		}
		return;
	}
	@EventHandler
	public void gameBreakChest(BlockBreakEvent event) {
		SwPlayer p=ManagerUtils.getManager(PlayerManager.class).getPlayer(event.getPlayer());
		blockEvent(event, p);
		
	}
	@EventHandler
	public void blockExplodeEvent(BlockExplodeEvent event) {
		// Called with no player because an explosion has none. blockEvent acts only on in-game
		// arenas and the lines below only on other statuses, so at most one of them acts on a
		// given explosion.
		blockEvent(event, null);
		if(!SkyWars.isGame())return;
		
		Arena a=ManagerUtils.getManager(ArenaManager.class).getArenaByLocation(event.getBlock().getLocation());
		if(a==null||a.getStatus().equals(EnumArenaStatus.ingame))return;
		event.setCancelled(true);
	}
	
	private void blockEvent(BlockEvent event, SwPlayer p) {
		if(!SkyWars.isGame())return;
		
		Arena a=ManagerUtils.getManager(ArenaManager.class).getArenaByLocation(event.getBlock().getLocation());
		if(a==null||!a.getStatus().equals(EnumArenaStatus.ingame))return;
		SwChest chest=a.getChestByLocation(new SwLocation(event.getBlock().getLocation()));
		
		if(chest==null)return;
		
		// The broken flag lets this run once per chest, so a lucky block spawns its item at most
		// once.
		if(chest.isBroken())
			return;
		chest.setBroken(true);
		if(chest instanceof LuckyBlock) {
			event.getBlock().setType(Material.BARRIER);
			((LuckyBlock)chest).spawnItem(p);
		}
		
	}

}
