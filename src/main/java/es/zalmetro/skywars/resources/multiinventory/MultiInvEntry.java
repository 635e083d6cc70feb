package es.zalmetro.skywars.resources.multiinventory;

/**
 * The multi-inventory a player has open and the index of the page shown.
 */
public class MultiInvEntry {

	private final MultiInventory multiInventory;
	private final int inventory;

	public MultiInvEntry(MultiInventory multiInventory, int inventory) {
		this.multiInventory = multiInventory;
		this.inventory = inventory;
	}

	public MultiInventory getMultiInventory() {
		return multiInventory;
	}

	/**
	 * The page index, from 0.
	 */
	public int getInventory() {
		return inventory;
	}
}
