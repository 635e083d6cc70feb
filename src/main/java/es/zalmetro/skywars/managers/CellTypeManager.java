/*
 * Manages cell types read from the cells config: load turns each top-level section into an
 * SwCellType, then loads or creates the shared cell editor inventory and registers an editor that
 * saves it on close. addCell and deleteCell keep the in-memory set and the config file in step,
 * and deleting also strips the cell from every stored player record on a separate thread. A
 * per-player map records which cell a player is editing, set and cleared by callers through the
 * edit-mode methods.
 */
package es.zalmetro.skywars.managers;

import es.zalmetro.skywars.enums.EnumCellStructureType;
import es.zalmetro.skywars.objects.DataPlayer;
import es.zalmetro.skywars.objects.MultiInventoryEditor;
import es.zalmetro.skywars.objects.SwCellType;
import es.zalmetro.skywars.resources.ConfigAccessor;
import es.zalmetro.skywars.resources.multiinventory.GlobalMultiInventory;
import es.zalmetro.skywars.resources.multiinventory.InventoryRows;
import es.zalmetro.skywars.serializers.Serializer;
import es.zalmetro.skywars.serializers.Serializers;
import es.zalmetro.skywars.utils.InventoryUtils;
import es.zalmetro.skywars.utils.ManagerUtils;
import es.zalmetro.skywars.utils.NumericUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * The Class CellTypeManager.
 */
public class CellTypeManager implements Manager{

	/** The cells. */
	private Set<SwCellType> cells;
	
	/** The edit mode. */
	private Map<Player, SwCellType> editMode;
	
	/** The config. */
	private ConfigAccessor config;
	
	/** The cell inventory. */
	private GlobalMultiInventory cellInventory;

	/* (non-Javadoc)
	 * @see es.zalmetro.skywars.managers.Manager#load()
	 */
	@Override
	public void load() {
		cells = new HashSet<>();
		editMode = new HashMap<>();
		this.config = ManagerUtils.getManager(FileManager.class).getCells();
		FileConfiguration config = this.config.getConfig();
		// getKeys(false) gives only top-level keys, each a cell id whose section holds that cell's
		// fields.
		for(String key : config.getKeys(false)) {
			ConfigurationSection configCell = config.getConfigurationSection(key);
			
			loadCell(configCell);
		}
		this.loadInventory();
	}
	
	/**
	 * Load inventory.
	 */
	private void loadInventory() {
		ConfigAccessor data = ManagerUtils.getManager(FileManager.class).getData();
		// The saved layout under inventory.cells is used when present; otherwise a new five-row
		// inventory is made.
		if(data.getConfig().contains("inventory.cells")) {
			this.cellInventory = (GlobalMultiInventory) InventoryUtils.loadMultiInventory(data, "inventory.cells", "Editor", false,null, "Editor");
		}
		else {
			this.cellInventory = new GlobalMultiInventory("Editor", InventoryRows.FIVE, 1, "Editor");
		}
		ManagerUtils.getManager(InventoryManager.class).addEditor(new MultiInventoryEditor("Cells", this.cellInventory) {
			
			@Override
			public void onClose() {
				// Takes the editor's current multi-inventory back into the field and saves it
				// under inventory.cells, the key loadInventory reads on the next load.
				CellTypeManager.this.cellInventory = getMultiInventory();
				InventoryUtils.saveMultiInventory(CellTypeManager.this.cellInventory, ManagerUtils.getManager(FileManager.class).getData(), "inventory.cells");
			}
			
		});
	}
	
	/**
	 * Load cell.
	 *
	 * @param configCell the config cell
	 */
	public void loadCell(ConfigurationSection configCell) {
		Serializer serializer = Serializers.getSerializer(Material.class);
		// Sections with a displayed item use the constructor that takes it, and sections without
		// one use the constructor lacking that argument. In both, the section name is the id: key
		// 12 gives id 12, and a key that is not a whole number makes Integer.valueOf throw
		// NumberFormatException.
		if(configCell.contains("displayed")) {
			this.cells.add(new SwCellType(
					(Material) serializer.deserialize(configCell.getString("material1")),
					(Material) serializer.deserialize(configCell.getString("material2")),
					configCell.getInt("data1"),
					configCell.getInt("data2"),
					Serializers.getSerializer(ItemStack.class).deserialize(configCell.getString("displayed")),
					configCell.getInt("price"),
					Integer.valueOf(configCell.getName()),
					configCell.getString("name"),
					EnumCellStructureType.getById(configCell.getInt("type"))
					));
		}
		else {
			this.cells.add(new SwCellType(
					(Material) serializer.deserialize(configCell.getString("material1")),
					(Material) serializer.deserialize(configCell.getString("material2")),
					configCell.getInt("data1"),
					configCell.getInt("data2"),
					configCell.getInt("price"),
					Integer.valueOf(configCell.getName()),
					configCell.getString("name"),
					EnumCellStructureType.getById(configCell.getInt("type"))
					));
		}
	}
	
	/**
	 * Adds the cell.
	 *
	 * @param cell the cell
	 */
	public void addCell(SwCellType cell) {
		// HashSet.add keeps an existing equal element, so removing first makes the new instance
		// replace the stored one.
		if(this.cells.contains(cell)) {
			this.cells.remove(cell);
		}
		this.cells.add(cell);
		Serializer serializer = Serializers.getSerializer(Material.class);
		FileConfiguration config = this.config.getConfig();
		config.set(cell.getId()+".material1", (serializer.serialize(cell.getMaterial1())));
		config.set(cell.getId()+".data1", cell.getData1());
		config.set(cell.getId()+".material2", serializer.serialize(cell.getMaterial2()));
		config.set(cell.getId()+".data2", cell.getData2());
		config.set(cell.getId()+".price", cell.getPrice());
		config.set(cell.getId()+".name", cell.getName());
		config.set(cell.getId()+".type", cell.getStructureType().getId());
		// The displayed item is always written, so on the next load this cell takes the
		// constructor branch that reads it.
		config.set(cell.getId()+".displayed", Serializers.getSerializer(ItemStack.class).serialize(cell.getDisplayedItem()));
		this.config.saveConfig();
	}
	
	/**
	 * Delete cell.
	 *
	 * @param cell the cell
	 */
	public void deleteCell(SwCellType cell) {
		this.cells.remove(cell);
		// Setting the id section to null removes the whole entry from the config.
		this.config.getConfig().set(String.valueOf(cell.getId()), null);
		this.config.saveConfig();
		// The player cleanup runs on its own thread, so deleteCell returns before the database is
		// updated.
		this.deleteFromPlayers(cell);
	}
	
	/**
	 * Delete from players.
	 *
	 * @param cell the cell
	 */
	private void deleteFromPlayers(SwCellType cell) {
		EbeanManager manager = ManagerUtils.getManager(EbeanManager.class);
		new Thread(()->{
			List<DataPlayer> players = manager.getDatabase().find(DataPlayer.class).findList();
			for(DataPlayer p : players) {
				List<String> cells = new ArrayList<String>();
				// Player cells are kept as ids joined by semicolons; entries that are not integers
				// are dropped too, so 1;3;x with cell 3 deleted becomes a list holding only 1.
				for(String s : p.getCells().split(";")) {
					if(NumericUtils.isInteger(s)) {
						if(Integer.valueOf(s)!=cell.getId()) {
							cells.add(s);
						}
					}
				}
				p.setCells(Serializers.listToString(cells, ";"));
				if(p.getSelectedCell().intValue()==cell.getId()) {
					p.setSelectedCell(-1);
				}
				manager.getDatabase().save(p);
			}
			manager.getDatabase().endTransaction();
		}).start();
	}
	
	/**
	 * Gets the cells.
	 *
	 * @return the cells
	 */
	public Set<SwCellType> getCells(){
		return new HashSet<>(this.cells);
	}
	
	/**
	 * Gets the cell by id.
	 *
	 * @param id the id
	 * @return the cell by id
	 */
	public SwCellType getCellById(int id) {
		// findAny returns some matching cell when several share an id; null means no cell has it.
		Optional<SwCellType> cells = this.cells.stream().filter(test->test.getId()==id).findAny();
		if(cells.isPresent()) {
			return cells.get();
		}
		return null;
	}

	/**
	 * Checks if is in edits the mode.
	 *
	 * @param player the player
	 * @return true, if is in edit mode
	 */
	public boolean isInEditMode(Player player) {
		// Edit state is keyed by the Player object and held only in memory, and load replaces the
		// map, so a reload clears it.
		return this.editMode.containsKey(player);
	}
	
	/**
	 * Sets the in edits the mode.
	 *
	 * @param player the player
	 * @param type the type
	 */
	public void setInEditMode(Player player, SwCellType type) {
		this.editMode.put(player, type);
	}

	/**
	 * Removes the from edits the mode.
	 *
	 * @param player the player
	 */
	public void removeFromEditMode(Player player) {
		this.editMode.remove(player);
	}
		
	/**
	 * Gets the edits the cell.
	 *
	 * @param player the player
	 * @return the edits the cell
	 */
	public SwCellType getEditCell(Player player) {
		return this.editMode.get(player);
	}

	/**
	 * Gets the cell inventory.
	 *
	 * @return the cell inventory
	 */
	public GlobalMultiInventory getCellInventory() {
		return cellInventory;
	}
	
}
