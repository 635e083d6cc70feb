/*
 * Keeps a paged menu of arenas and draws each one as an item. The item's material and data come
 * from the arena's status, and its name and lore come from cached text templates whose
 * placeholders are filled from the arena. addArena gives each new arena the next index, used both
 * as its slot and as its key, and draws its item. updateArena redraws that same slot one tick
 * later. getArena maps an index back to its arena. All three share the arenas map, and ids come
 * from its size, so they stay unique only while no entry is removed.
 */
package es.zalmetro.skywars.objects;

import es.zalmetro.languages.Languages;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.MaterialCache;
import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.resources.ItemBuilder;
import es.zalmetro.skywars.resources.multiinventory.GlobalMultiInventory;
import es.zalmetro.skywars.resources.multiinventory.InventoryRows;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.scheduler.BukkitRunnable;

public class ArenaMultiInventory extends GlobalMultiInventory {

	public ArenaMultiInventory(String name, InventoryRows rows, int maxPage, String prefix) {
		super(name, rows, maxPage, prefix);
	}

	public ArenaMultiInventory(String name, InventoryRows rows, int maxPage, String prefix, boolean viewCloseButton) {
		super(name, rows, maxPage, prefix, viewCloseButton);
	}

	public ArenaMultiInventory(String name, int maxPage, InventoryRows rows, String prefix) {
		super(name, maxPage, rows, prefix);
	}

	public ArenaMultiInventory(String name, int maxPage, InventoryRows rows, String prefix, boolean viewCloseButton) {
		super(name, maxPage, rows, prefix, viewCloseButton);
	}

	/**
	 * Slot index to arena; addArena fills the keys 0, 1, 2… in the order arenas are added.
	 */
	public Map<Integer, Arena> arenas = new HashMap<>();

	public void addArena(Arena arena) {
		// containsValue scans every entry, so adding an arena that is already listed does nothing
		// and keeps its old slot.
		if (arenas.containsValue(arena))
			return;
		StringCache cache = CacheUtils.getCache(StringCache.class);
		// The id is the current size, so with three arenas listed the new one gets slot 3, the
		// same key used in the put below.
		int id = arenas.size();
		arenas.put(arenas.size(), arena);
		List<String> lore = new ArrayList<>();
		// The lore template is split on newlines, and each line becomes one lore entry with its
		// placeholders filled.
		for (String loreString : cache.getArenaItemLore().split("\\n")) {
			lore.add(replace(loreString, arena));
		}
		DataMaterial dataMaterial = getDataMaterialByStatus(arena.getStatus());
		setItem(id,
				ItemBuilder.nameLore(dataMaterial.getMaterial(), (short) dataMaterial.getData(), 1, lore,
						replace(cache.getArenaItemName(), arena)));
	}

	public void updateArena(Arena arena) {
		// The redraw is scheduled one tick later on the server scheduler, so it reads the arena's
		// name, status and counts as they are then, not at call time.
		new BukkitRunnable() {
			@Override
			public void run() {
				// An arena that was never added through addArena is ignored.
				if (!arenas.containsValue(arena))
					return;
				StringCache cache = CacheUtils.getCache(StringCache.class);
				// The reverse lookup finds the slot this arena was given in addArena, so the same
				// menu position is overwritten.
				int id = ListUtils.getKeyByValue(arenas, arena);
				List<String> lore = new ArrayList<>();
				for (String loreString : cache.getArenaItemLore().split("\\n")) {
					lore.add(replace(loreString, arena));
				}
				DataMaterial dataMaterial = getDataMaterialByStatus(arena.getStatus());
				setItem(id, ItemBuilder.nameLore(dataMaterial.getMaterial(), (short) dataMaterial.getData(), 1, lore,
						replace(cache.getArenaItemName(), arena)));

			}
		}.runTaskLater(SkyWars.getInstance(), 1);
	}

	private String replace(String string, Arena arena) {
		StringCache cache = CacheUtils.getCache(StringCache.class);
		// {MIN} is filled with the number of alive players and {MAX} with the player cap.
		// {TEAMMODE} shows the solo text only when teams hold exactly one player.
		return string.replace("{NAME}", arena.getName())
				.replace("{STATUS}", arena.getStatus().getDisplayName(Languages.getDefaultLanguage()))
				.replace("{MIN}", String.valueOf(arena.getAlivePlayers().size()))
				.replace("{MAX}", String.valueOf(arena.getMaxPlayers()))
				.replace("{LUCKY}", arena.isLucky() ? cache.getArenaItemLucky() : cache.getArenaItemNormal())
				.replace("{OLDMODE}", arena.isOldMode() ? cache.getOldMode() : cache.getNewMode())
				.replace("{TEAMMODE}", arena.getMaxPlayersPerTeam()==1 ? cache.getSoloMode() :cache.getTeamMode());
	}

	public Arena getArena(int id) {
		return arenas.get(id);
	}

	/**
	 * Devuelve el datamaterial del escenario
	 *
	 * @param arenaStatus
	 *            Estado de la arena
	 * @return Datamaterial correspondiente al arenaStatus
	 */
	private DataMaterial getDataMaterialByStatus(EnumArenaStatus arenaStatus) {
		MaterialCache data = CacheUtils.getCache(MaterialCache.class);
		switch (arenaStatus) {
		case lobby:
			return data.getInvLobby();
		case starting:
			return data.getInvStarting();
		// The cells status uses the same item as ingame.
		case cells:
			return data.getInvIngame();
		case ingame:
			return data.getInvIngame();
		case finishing:
			return data.getInvFinishing();
		// Any status not listed above falls back to the setting item.
		default:
			return data.getInvSetting();
		}
	}

}
