/*
 * Handles block placement and block change events for SkyWars arenas in two ways. placeChest
 * registers a chest placed in an arena under setup as a SwChest, choosing its type from the chest
 * inventory's title. It then cancels the event and puts the block back one tick later. Every
 * arenaBlockEvent overload passes its block to onBlockEvent. That method records the location with
 * addPlacedBlock in any arena not under setup, but only in the "MultiSkyWars" world with the
 * SCHEMATICS save system.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.managers.ChestTypeManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.ChestType;
import es.zalmetro.skywars.objects.SaveSystem;
import es.zalmetro.skywars.objects.SwChest;
import es.zalmetro.skywars.objects.SwLocation;
import es.zalmetro.skywars.utils.ManagerUtils;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.block.BlockEvent;
import org.bukkit.event.block.BlockExpEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockFormEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockMultiPlaceEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.block.EntityBlockFormEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class BlockPlaceListener implements Listener {
	@EventHandler
	public void placeChest(BlockPlaceEvent e) {
		if(!SkyWars.isGame())return;	
		// Material and data are captured here because the event is cancelled below, and the
		// delayed task needs them to write the same block back.
		Material mat=e.getBlockPlaced().getType();
		byte data=e.getBlockPlaced().getData();
		
		
		Arena a=ManagerUtils.getManager(ArenaManager.class).getArenaByLocation(e.getBlock().getLocation());
		if(a==null||!a.getStatus().equals(EnumArenaStatus.setting))return;
		if(!(e.getBlockPlaced().getState() instanceof Chest)) return;
		Chest chest=(Chest) e.getBlockPlaced().getState();
		// A chest with no title is ignored. The title "RANDOM" registers a random chest with a
		// null type. Any other title must name a ChestType, otherwise the method returns without
		// cancelling and an ordinary chest stays.
		if(chest.getInventory().getTitle()==null)return;
		boolean random=chest.getInventory().getTitle().equals("RANDOM");
		ChestType type=random ? null : ManagerUtils.getManager(ChestTypeManager.class).getChestType(chest.getInventory().getTitle());
		if(type==null&&!random)return;
		a.addChest(new SwChest(type,new SwLocation(chest.getLocation()),random,a.getName()));
		e.setCancelled(true);
		SendManager.sendMessage("commands.setup.chestCreated", e.getPlayer(), SkyWars.getInstance());
		new BukkitRunnable() {

			@Override
			public void run() {
				// Scheduled one tick later (1L), so the block is set after the cancelled placement
				// has been handled. The block is fetched again by its coordinates.
				Block block=e.getBlock().getLocation().getWorld().getBlockAt(e.getBlock().getX(),e.getBlock().getY(),e.getBlock().getZ());
				block.setType(mat);
				block.setData(data);
			}}.runTaskLater(SkyWars.getInstance(), 1L);
		
	}
	/**
	 * Each overload only forwards its block to onBlockEvent. Together they cover player, natural,
	 * redstone, piston, fluid and entity changes, so any block altered in a running arena is
	 * recorded.
	 */
	@EventHandler
	public void arenaBlockEvent(BlockPlaceEvent event) {
		onBlockEvent(event);
	}
	@EventHandler
	public void arenaBlockEvent(BlockBreakEvent event) {
		onBlockEvent(event);
	}
	@EventHandler
	public void arenaBlockEvent(BlockGrowEvent event) {
		onBlockEvent(event);
	}
	@EventHandler
	public void arenaBlockEvent(BlockFormEvent event) {
		onBlockEvent(event);
	}
	@EventHandler
	public void arenaBlockEvent(BlockDamageEvent event) {
		onBlockEvent(event);
	}
	@EventHandler
	public void arenaBlockEvent(BlockRedstoneEvent event) {
		onBlockEvent(event);
	}
	@EventHandler
	public void arenaBlockEvent(BlockPhysicsEvent event) {
		onBlockEvent(event);
	}
	@EventHandler
	public void arenaBlockEvent(BlockFadeEvent event) {
		onBlockEvent(event);
	}
	@EventHandler
	public void arenaBlockEvent(BlockBurnEvent event) {
		onBlockEvent(event);
	}
	@EventHandler
	public void arenaBlockEvent(BlockDispenseEvent event) {
		onBlockEvent(event);
	}
	@EventHandler
	public void arenaBlockEvent(BlockExpEvent event) {
		onBlockEvent(event);
	}
	@EventHandler
	public void arenaBlockEvent(BlockExplodeEvent event) {
		onBlockEvent(event);
	}
	@EventHandler
	public void arenaBlockEvent(BlockIgniteEvent event) {
		onBlockEvent(event);
	}
	@EventHandler
	public void arenaBlockEvent(BlockPistonExtendEvent event) {
		onBlockEvent(event);
	}
	@EventHandler
	public void arenaBlockEvent(BlockPistonRetractEvent event) {
		onBlockEvent(event);
	}
	@EventHandler
	public void arenaBlockEvent(BlockFromToEvent event) {
		onBlockEvent(event);
	}
	@EventHandler
	public void arenaBlockEvent(BlockMultiPlaceEvent event) {
		onBlockEvent(event);
	}
	@EventHandler
	public void arenaBlockEvent(EntityBlockFormEvent event) {
		onBlockEvent(event);
	}
	/**
	 * EntityChangeBlockEvent is not a BlockEvent, so its block is passed straight to the Block
	 * overload.
	 */
	@EventHandler
	public void arenaBlockEvent(EntityChangeBlockEvent event) {
		onBlockEvent(event.getBlock());
	}
	public void onBlockEvent(BlockEvent event) {
		onBlockEvent(event.getBlock());
	}
	public void onBlockEvent(Block block) {
		// Cancellation is never checked, so a change that another handler cancels is still
		// recorded. Arenas in setting status are skipped, so edits made during setup are not
		// recorded.
		if(!SkyWars.isGame()||!block.getWorld().getName().equals("MultiSkyWars")||SkyWars.getSaveSystem()!=SaveSystem.SCHEMATICS) return;
		Arena a=ManagerUtils.getManager(ArenaManager.class).getArenaByLocation(block.getLocation());
		if(a!=null&&a.getStatus()!=EnumArenaStatus.setting) {
			a.addPlacedBlock(block.getLocation());
		}
	}

}
