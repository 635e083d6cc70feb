/*
 * A spawn cell anchored at a block location. Its spawn point is the block's centre, two blocks up.
 * clearGlass removes the built structure by generating the full cell shape in air.
 */
package es.zalmetro.skywars.objects;

import es.zalmetro.skywars.enums.EnumCellStructureType;

import org.bukkit.Material;

public class SwCell {

	private SwLocation cellLoc;
	private SwLocation spawnLoc;

	public SwCell(SwLocation center) {
		this.cellLoc = center.getBlockLocation();
		// spawnLoc is computed only here, so setCellLoc does not move it.
		this.spawnLoc = cellLoc.clone().add(0.5, 2, 0.5);
	}

	public void clearGlass() {
		EnumCellStructureType.FULL_NORMAL.generateCell(Material.AIR, null, (byte) 0, (byte) 0, this);
	}

	public SwLocation getCellLoc() {
		// Both getters return clones rather than the stored locations.
		return cellLoc.clone();
	}

	public void setCellLoc(SwLocation cellLoc) {
		this.cellLoc = cellLoc;
	}

	public SwLocation getSpawnLocation() {
		return spawnLoc.clone();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		SwCell swCell = (SwCell) o;
		// Equality and hash use only the cell location.
		return cellLoc.equals(swCell.cellLoc);
	}

	@Override
	public int hashCode() {
		return cellLoc.hashCode();
	}
}
