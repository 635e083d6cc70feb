/*
 * Builds and removes the spawn cells for one team. generateCells lays out cell positions on a
 * spiral around the team spawn. spawnPlayers, which does nothing until cells exist, then shares
 * the team's players among those cells. It builds each cell from a member's chosen cell type, or
 * plain glass if none applies, and teleports the players in. generateAndSpawnSingle builds one
 * cell at the spawn for the team's single player.
 */
package es.zalmetro.skywars.objects;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.enums.EnumCellStructureType;
import es.zalmetro.skywars.managers.CellTypeManager;
import es.zalmetro.skywars.resources.SpiralCreator;
import es.zalmetro.skywars.utils.ListUtils;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.scheduler.BukkitRunnable;

public class SwCellGenerator {

	/**
	 * A HashSet merges cells that share a block location, and it gives no fixed order when player
	 * groups are matched to cells.
	 */
	private Set<SwCell> cells;
	private SwTeam team;

	private int space = 1;

	public SwCellGenerator(int space, SwTeam team) {
		cells = new HashSet<>();
		this.space = space;
		this.team = team;
	}

	/**
	 * Old structures are cleared before the set is emptied, so nothing built earlier is left
	 * standing.
	 */
	public void generateCells() {
		for (SwCell cell : cells) {
			cell.clearGlass();
		}
		cells.clear();
		SpiralCreator.genSpiral(team.getSpawn(), 3, team.getPlayers().size())
			.stream()
			.forEach(loc -> cells.add(new SwCell(loc)));
	}

	public void generateAndSpawnSingle() {
		if (!cells.isEmpty()) {
			cells.stream().forEach(SwCell::clearGlass);
			cells.clear();
		}
		new BukkitRunnable() {
			@Override
			public void run() {
				// The cell is added even when there is no player, but in that case nothing is
				// built.
				SwCell cell = new SwCell(team.getSpawn());
				cells.add(cell);
				SwPlayer pl = team.getPlayer();
				if (pl == null) {
					return;
				}
				SwCellType type = ManagerUtils.getManager(CellTypeManager.class).getCellById(pl.getSelectedCell());
				if (type == null) {
					EnumCellStructureType.NORMAL.generateCell(Material.GLASS, null, (byte) 0, (byte) 0,
						cell);
				} else {
					type.generate(cell);
				}
				pl.teleport(cell.getSpawnLocation());

			}
		}.runTaskLater(SkyWars.getInstance(), 1L);
	}

	/**
	 * The structures are cleared, but the cells stay in the set, unlike generateCells.
	 */
	public void removeCells() {
		for (SwCell cell : cells) {
			cell.clearGlass();
		}
	}

	public void spawnPlayers() {
		if (this.team.getPlayers().size() == 0 || cells.size() == 0) {
			return;
		}
		List<SwPlayer> players = new ArrayList<>(this.team.getPlayers());
		// Players are split with the count per cell rounded up (at least 1, as neither list is
		// empty here), so every player has a cell. For example, 6 players and 3 cells give 2 per
		// cell, and 5 players give 2, 2 and 1. Cells left over (a player left the team) are not
		// touched.
		int playersPerCell = (int) Math.ceil((double) players.size() / cells.size());
		List<List<SwPlayer>> subList = ListUtils.chopped(players, playersPerCell);
		CellTypeManager ctm = ManagerUtils.getManager(CellTypeManager.class);
		int c = 0;
		for (SwCell cell : cells) {
			if (c == subList.size())
				break;
			// the first player in this cell with a valid selected cell type decides its look
			SwCellType cellType = null;
			for (SwPlayer pl : subList.get(c)) {
				// A selected cell of -1 is passed over without a lookup.
				if(pl.getSelectedCell() == -1) {
					continue;
				}
				SwCellType type = ctm.getCellById(pl.getSelectedCell());
				if (type != null) {
					cellType = type;
					break;
				}
			}
			// The cell space is cleared to air before building, so a previous structure does not
			// mix with the new one.
			EnumCellStructureType.FULL_NORMAL.generateCell(Material.AIR, null, (byte) 0, (byte) 0, cell);
			if (cellType == null) {
				EnumCellStructureType.NORMAL.generateCell(Material.GLASS, null, (byte) 0, (byte) 0,
					cell);
			} else {
				cellType.generate(cell);
			}
			for (SwPlayer pl : subList.get(c)) {
				pl.teleport(cell.getSpawnLocation());
			}
			c++;
		}
	}

	public Set<SwCell> getCells() {
		// Returns a copy, so callers cannot change the generator's set. setCells, by contrast,
		// stores the given set itself.
		return new HashSet<>(cells);
	}

	public void setCells(Set<SwCell> cells) {
		this.cells = cells;
	}

	public SwTeam getTeam() {
		return team;
	}

	public void setTeam(SwTeam team) {
		this.team = team;
	}

	public int getSpace() {
		return space;
	}

	public void setSpace(int space) {
		this.space = space;
	}
}
