/*
 * Keeps the server's kits in memory as two sets, normal and lucky, reads them from the kits config
 * in load and writes a kit back whenever it is created, edited or deleted. load must run before
 * anything else, because it creates every set and map the other methods use. Admins build kits in
 * a 45-slot setup inventory; opening it for an existing kit puts the player in edit mode, so a
 * later createKit updates that kit instead of adding one. Players pick kits from paged list
 * inventories, and each list opener records the list type for isInLuckyInv.
 */
package es.zalmetro.skywars.managers;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.BooleanCache;
import es.zalmetro.skywars.cache.ItemCache;
import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.objects.MultiInventoryEditor;
import es.zalmetro.skywars.objects.SwEnchantment;
import es.zalmetro.skywars.objects.SwKit;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.resources.ConfigAccessor;
import es.zalmetro.skywars.resources.CustomHead;
import es.zalmetro.skywars.resources.ItemBuilder;
import es.zalmetro.skywars.resources.multiinventory.GlobalMultiInventory;
import es.zalmetro.skywars.resources.multiinventory.InventoryRows;
import es.zalmetro.skywars.resources.multiinventory.PlayerMultiInventory;
import es.zalmetro.skywars.serializers.Serializer;
import es.zalmetro.skywars.serializers.Serializers;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.InventoryUtils;
import es.zalmetro.skywars.utils.ItemUtils;
import es.zalmetro.skywars.utils.ManagerUtils;
import es.zalmetro.skywars.utils.NumericUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class KitManager implements Manager {

	/**
	 * A kit normally sits in exactly one of normalKits and luckyKits, chosen by the isLucky flag
	 * saved with it; both are hash sets, so lookups rely on SwKit equality.
	 */
	private Set<SwKit> normalKits;
	private Set<SwKit> luckyKits;
	/**
	 * Player to the kit they are editing; filled by openSetupInv(Player, SwKit), cleared by the
	 * other openSetupInv and when createKit finishes an edit.
	 */
	private Map<SwPlayer, SwKit> editMode;
	/**
	 * Per-player inventory that callers set and read; this class only stores it.
	 */
	private Map<SwPlayer, Inventory> target;
	/**
	 * List type (true for lucky) each player last opened, read by isInLuckyInv; this class
	 * overwrites entries but never removes them.
	 */
	private Map<Player, Boolean> luckyInv;
	/**
	 * Shared layout copied under the kit icons of every game list; loaded from the data file or
	 * created empty.
	 */
	private GlobalMultiInventory kitInventory;

	@Override
	public void load() {
		// Every collection is rebuilt here, so calling load again drops all in-memory kits and
		// edit sessions.
		this.normalKits = new HashSet<>();
		this.luckyKits = new HashSet<>();
		this.editMode = new HashMap<>();
		this.target = new HashMap<>();
		this.luckyInv = new HashMap<>();
		ConfigAccessor kits = ManagerUtils.getManager(FileManager.class).getKits();
		// Each top-level key is a kit id; Integer.valueOf throws on a non-numeric key, which stops
		// the rest of the load.
		for(String key : kits.getConfig().getKeys(false)){
			ConfigurationSection sect = kits.getConfig().getConfigurationSection(key);
			SwKit kit = this.loadKit(Integer.valueOf(key), sect);
			// A kit without isLucky reads as false and goes to the normal set.
			if(sect.getBoolean("isLucky")){
				this.luckyKits.add(kit);
			}else{
				this.normalKits.add(kit);
			}
		}
		this.loadInventory();
	}

	private void loadInventory() {
		ConfigAccessor acc = ManagerUtils.getManager(FileManager.class).getData();
		// A stored layout is loaded when the path exists; otherwise a new one is created, and it
		// is first written to the file when its editor closes.
		if(acc.getConfig().contains("inventory.kits")){
			this.kitInventory = (GlobalMultiInventory) InventoryUtils.loadMultiInventory(acc, "inventory.kits", "Editor", false, null, "Editor");
		}else{
			this.kitInventory = new GlobalMultiInventory("Editor",InventoryRows.FIVE, 1,"Editor");
		}
		
		//REGISTRAR EDITOR
		
		ManagerUtils.getManager(InventoryManager.class).addEditor(new MultiInventoryEditor("Kits",this.kitInventory) {
			
			@Override
			public void onClose() {
				// The editor works on its own multi-inventory reference; copying it back before
				// saving keeps the field, which game lists read, and the data file on the same
				// object.
				kitInventory = this.getMultiInventory();
				InventoryUtils.saveMultiInventory(kitInventory, ManagerUtils.getManager(FileManager.class).getData(), "inventory.kits");
			}
		});
	}

	public SwKit getKitById(int id){
		// Both sets are merged and scanned linearly; null comes back when no kit has the id.
		Set<SwKit> kits = new HashSet<>(this.luckyKits);
		kits.addAll(this.normalKits);
		for(SwKit kit : kits){
			if(kit.getId() == id){
				return kit;
			}
		}
		return null;
	}
	
	/**
	 * Only the set of the requested type is searched, since slots are counted per type: a normal
	 * and a lucky kit may share a slot number.
	 */
	public SwKit getKitBySlot(int slot,boolean lucky){
		for(SwKit kit : new HashSet<>(lucky?this.luckyKits:this.normalKits)){
			if(kit.getSlot() == slot){
				return kit;
			}
		}
		return null;
	}
	
	public Set<SwKit> getKitsByStringIds(Collection<String> ids){
		Set<SwKit> kits = new HashSet<>();
		for(String id : ids){
			// Strings that are not integers, and ids with no kit, are skipped silently; the result
			// is never null but may be empty.
			if(!NumericUtils.isInteger(id)){
				continue;
			}
			SwKit kit = this.getKitById(Integer.parseInt(id));
			if(kit != null){
				kits.add(kit);
			}
		}
		return kits;
	}
	
	public Set<SwKit> getKitsByIds(Collection<Integer> ids){
		Set<SwKit> kits = new HashSet<>();
		// Each id is unboxed, so a null element in the collection throws.
		for(int id : ids){
			SwKit kit = this.getKitById(id);
			if(kit != null){
				kits.add(kit);
			}
		}
		return kits;
	}
	
	public void setInEditMode(SwPlayer player,SwKit kit){
		this.editMode.put(player, kit);
	}
	
	public boolean isInEditMode(SwPlayer player){
		return this.editMode.containsKey(player);
	}
	
	public SwKit getEditKit(SwPlayer player){
		return this.editMode.get(player);
	}
	
	public void removeFromEditMode(SwPlayer player){
		this.editMode.remove(player);
	}
	
	public void setTarget(SwPlayer player,Inventory target){
		this.target.put(player, target);
	}

	public boolean hasTarget(SwPlayer player){
		return this.target.containsKey(player);
	}
	public Inventory getTarget(SwPlayer player){
		return this.target.get(player);
	}
	public void removeTarget(SwPlayer player){
		this.target.remove(player);
	}
	
	public boolean isLucky(SwKit kit){
		return this.luckyKits.contains(kit);
	}
	
	public Set<SwKit> getLuckyKits(){
		return new HashSet<>(this.luckyKits);
	}
	
	public Set<SwKit> getNormalKits(){
		return new HashSet<>(this.normalKits);
	}
	
	public boolean isInLuckyInv(Player player){
		// A player who never opened a list counts as viewing normal kits.
		if(!this.luckyInv.containsKey(player)){
			return false;
		}else{
			return this.luckyInv.get(player);
		}
	}
	
	/**
	 * deleteFromPlayers runs first, while the kit is still in its set, so isLucky there still
	 * reports its type. The kit is then removed from both sets so the caller need not know its
	 * type.
	 */
	public void deleteKit(SwKit kit){
		this.deleteFromPlayers(kit);
		this.normalKits.remove(kit);
		this.luckyKits.remove(kit);
		ConfigAccessor kits = ManagerUtils.getManager(FileManager.class).getKits();
		// Setting the id key to null drops the kit's whole section before the file is saved.
		kits.getConfig().set(String.valueOf(kit.getId()), null);
		kits.saveConfig();
	}
	
	private void deleteFromPlayers(SwKit kit)
	{
		boolean lucky = this.isLucky(kit);
		EbeanManager eb = ManagerUtils.getManager(EbeanManager.class);
	}
	
	private SwKit loadKit(int id,ConfigurationSection sect){
		ItemStack helmet = this.loadItem(sect, "helmet");
		ItemStack leggings = this.loadItem(sect, "leggings");
		ItemStack boots = this.loadItem(sect, "boots");
		ItemStack chestPlate = this.loadItem(sect, "chestPlate");
		ItemStack mainItem = this.loadItem(sect, "mainItem");
		String name = sect.getString("name");
		int slot = sect.getInt("slot");
		int price = sect.getInt("price");
		// Missing modifiers default to 1, so a section without speedMod loads with a speed
		// modifier of 1.0.
		double healthMod = sect.contains("healthMod")?sect.getDouble("healthMod"):1;
		double speedMod = sect.contains("speedMod")?sect.getDouble("speedMod"):1;
		Map<Integer,ItemStack> items = new HashMap<>();
		// Each entry has the slot before the ';' and the serialized item after it, the form
		// saveKit writes; an entry starting with "3;" puts its item at slot 3, and a repeated slot
		// keeps the later entry.
		for(String s : sect.getStringList("items")){
			items.put(Integer.parseInt(s.split(";")[0]), Serializers.getSerializer(ItemStack.class).deserialize(s.split(";")[1]));
		}
		return new SwKit(id,slot,name,items,helmet,chestPlate,leggings,boots,mainItem,price, healthMod, speedMod);
	}
	
	private ItemStack loadItem(ConfigurationSection sect,String name){
		// Missing pieces become AIR stacks rather than null, so armour read from the file is never
		// null.
		return sect.contains(name)?Serializers.getSerializer(ItemStack.class).deserialize(sect.getString(name)):new ItemStack(Material.AIR);
	}
	
	public void saveKit(SwKit kit,boolean lucky){
		ConfigAccessor kits = ManagerUtils.getManager(FileManager.class).getKits();
		// Writing the name first creates the id section when it is new, so the
		// getConfigurationSection call below finds it.
		kits.getConfig().set(kit.getId() + ".name", kit.getName());
		ConfigurationSection sect = kits.getConfig().getConfigurationSection(String.valueOf(kit.getId()));
		Serializer itemS = Serializers.getSerializer(ItemStack.class);
		// A null armour piece removes its key, which loads as AIR, so a removed piece does not come
		// back from an earlier save.
		sect.set("helmet", kit.getHelmet() == null ? null : itemS.serialize(kit.getHelmet()));
		sect.set("leggings", kit.getLeggings() == null ? null : itemS.serialize(kit.getLeggings()));
		sect.set("boots", kit.getBoots() == null ? null : itemS.serialize(kit.getBoots()));
		sect.set("chestPlate", kit.getChestPlate() == null ? null : itemS.serialize(kit.getChestPlate()));
		// The main item has no null check, unlike the armour pieces above.
		sect.set("mainItem", itemS.serialize(kit.getMainItem()));
		sect.set("slot", kit.getSlot());
		sect.set("isLucky", lucky);
		sect.set("price", kit.getPrice());
		sect.set("healthMod", kit.getHealthMod());
		sect.set("speedMod", kit.getSpeedMod());
		// Items are written as "slot;data" strings, the format loadKit parses back.
		sect.set("items", kit.getItems().entrySet().stream().map(entry -> entry.getKey() + ";" + itemS.serialize(entry.getValue())).collect(Collectors.toList()));
		kits.saveConfig();
	}
	
	public int getFirstFreeId(){
		Set<SwKit> kits = new HashSet<>(this.normalKits);
		kits.addAll(this.luckyKits);
		Set<Integer> used = new HashSet<>();
		for(SwKit kit : kits){
			used.add(kit.getId());
		}
		// Returns the smallest non-negative id no kit uses; ids {0, 1, 3} give 2. Ids are shared
		// across both types.
		int i = 0;
		while(used.contains(i)){
			i++;
		}
		return i;
	}
	
	/**
	 * Same search over the slots of one type only; lucky slots {0, 2} give 1.
	 */
	public int getFirstFreeSlot(boolean lucky){
		Set<SwKit> kits = new HashSet<>(lucky?this.luckyKits:this.normalKits);
		Set<Integer> used = new HashSet<>();
		for(SwKit kit : kits){
			used.add(kit.getSlot());
		}
		int i = 0;
		while(used.contains(i)){
			i++;
		}
		return i;
	}
	
	public boolean isSlotFree(boolean lucky, int slot) {
		// Iterates the live set without copying it, unlike the other lookups.
		Set<SwKit> kits =  lucky?this.luckyKits:this.normalKits;
		for(SwKit k : kits)
			if(k.getSlot() == slot)
				return false;
		return true;
	}
	
	public void addNewKit(SwKit kit,boolean lucky){
		 // A kit whose id is already taken in either set is ignored and not saved, so this never
		 // overwrites a kit.
		 if(this.getKitById(kit.getId()) != null)
			 return;
		 if(lucky)
			 this.luckyKits.add(kit);
		 else
			 this.normalKits.add(kit);
		this.saveKit(kit, lucky);
	}
	
	/**
	 * Builds or updates a kit from the setup values plus the 36 main inventory slots. In edit mode
	 * those slots come from the player's edit-kit inventory, otherwise from their own inventory.
	 */
	public void createKit(Player player,int slot,String name,ItemStack mainItem,ItemStack helmet,ItemStack chestPlate,ItemStack leggings,ItemStack boots,boolean lucky,int price, double healthMod, double speedMod){
		SwPlayer swPlayer = ManagerUtils.getManager(PlayerManager.class).getPlayer(player);
		boolean editMode = this.isInEditMode(swPlayer);
		// Computed in both modes but used only when a new kit is made.
		int id = getFirstFreeId();
		Map<Integer,ItemStack> items = new HashMap<>();
		for(int i = 0; i < 36;i++){
			ItemStack item = editMode?swPlayer.getEditKitInventory().getItem(i):player.getInventory().getItem(i);
			// Empty and AIR slots are left out; clones keep later changes to the source inventory
			// out of the kit.
			if(item != null && !item.getType().equals(Material.AIR))
				items.put(i, item.clone());
		}
		if(editMode){
			SwKit kit = this.getEditKit(swPlayer);
			// Removing the kit from both sets and re-adding it after the setters lets an edit move
			// it between lucky and normal.
			this.luckyKits.remove(kit);
			this.normalKits.remove(kit);
			kit.setItems(items);
			kit.setSlot(slot);
			kit.setName(name);
			kit.setMainItem(mainItem);
			// On this path null armour stays null; saveKit then removes the key, and the next load
			// reads it as AIR.
			kit.setHelmet(helmet);
			kit.setChestPlate(chestPlate);
			kit.setLeggings(leggings);
			kit.setBoots(boots);
			kit.setPrice(price);
			kit.setHealthMod(healthMod);
			kit.setSpeedMod(speedMod);
			if(lucky){
				this.luckyKits.add(kit);
			}else{
				this.normalKits.add(kit);
			}
			// Ends the edit session and gives back the inventory saved by openSetupInv(Player,
			// SwKit), then drops that backup; no chat message is sent on this path.
			this.removeFromEditMode(swPlayer);
			swPlayer.getPlayerBackup().sendToPlayer();
			swPlayer.removePlayerBackup();
			this.saveKit(kit, lucky);
		}else{
			// A new kit gets the first free id, and null armour is replaced with AIR.
			SwKit kit = new SwKit(
					id,
					slot,
					name,
					items,
					helmet==null?this.air():helmet,
					chestPlate==null?this.air():chestPlate,
					leggings==null?this.air():leggings,
					boots==null?this.air():boots,
					mainItem,
					price,
					healthMod,
					speedMod);
			if(lucky){
				this.luckyKits.add(kit);
			}else{
				this.normalKits.add(kit);
			}
			SendManager.sendMessage("commands.setup.kitCreated", player, SkyWars.getInstance());
			this.saveKit(kit, lucky);
		}
	}
	
	private ItemStack air(){
		return new ItemStack(Material.AIR);
	}
	
	@SuppressWarnings("deprecation")
	public void openSetupInv(Player player,String name,boolean lucky,int slot){
		SwPlayer swp = ManagerUtils.getManager(PlayerManager.class).getPlayer(player);
		// Clears any edit session so that the following createKit makes a new kit instead of
		// changing the one being edited.
		this.removeFromEditMode(swp);
		Inventory inv = Bukkit.createInventory(null, 45,SendManager.getMessage("inventory.kitSetup.title", player, SkyWars.getInstance()));
		// Every slot first gets a pane with an empty red name; the fixed controls below overwrite
		// their slots.
		for(int i = 0; i < 45;i++)
			inv.setItem(i, ItemBuilder.name(new ItemStack(Material.STAINED_GLASS_PANE), ChatColor.RED+""));
		// Main item sits in slot 0 and the armour labels run down the right column at 8, 17, 26
		// and 35.
		inv.setItem(0, ItemBuilder.name(Material.BARRIER,(short) 0,1,SendManager.getMessage("inventory.kitSetup.mainItem", player, SkyWars.getInstance())));
		inv.setItem(8, ItemBuilder.name(Material.BARRIER,(short) 0,1,SendManager.getMessage("inventory.kitSetup.helmet", player, SkyWars.getInstance())));
		inv.setItem(17, ItemBuilder.name(Material.BARRIER,(short) 0,1,SendManager.getMessage("inventory.kitSetup.chestPlate", player, SkyWars.getInstance())));
		inv.setItem(26, ItemBuilder.name(Material.BARRIER,(short) 0,1,SendManager.getMessage("inventory.kitSetup.leggings", player, SkyWars.getInstance())));
		inv.setItem(35, ItemBuilder.name(Material.BARRIER,(short) 0,1,SendManager.getMessage("inventory.kitSetup.boots", player, SkyWars.getInstance())));
		inv.setItem(36, ItemBuilder.name(Material.CAULDRON_ITEM,(short) 0,1,SendManager.getMessage("inventory.kitSetup.bin", player, SkyWars.getInstance())));
		inv.setItem(41, ItemBuilder.name(Material.STAINED_CLAY,(short) 5,1,SendManager.getMessage("inventory.kitSetup.done", player, SkyWars.getInstance())));
		// The damage value and the label both depend on the lucky flag.
		inv.setItem(39, ItemBuilder.name(Material.STAINED_CLAY, (short) (lucky?5:4), 1, lucky?SendManager.getMessage("inventory.kitSetup.lucky", player, SkyWars.getInstance()):SendManager.getMessage("inventory.kitSetup.normal", player, SkyWars.getInstance())));
		inv.setItem(40, ItemBuilder.nameLore(Material.SIGN,(short) 0, 1, Collections.singletonList(SendManager.getMessage("inventory.kitSetup.rename", player, SkyWars.getInstance())), ChatColor.GREEN + name));
		// A new kit shows modifier 1, the same default loadKit applies to a missing value.
		inv.setItem(42, ItemBuilder.nameLore(Material.APPLE, (short) 0, 1,Collections.singletonList(SendManager.getMessage("inventory.kitSetup.currentHealthMod", player, SkyWars.getInstance())+1), SendManager.getMessage("inventory.kitSetup.healthMod", player, SkyWars.getInstance())));
		inv.setItem(43, ItemBuilder.nameLore(Material.DIAMOND_BOOTS, (short) 0, 1,Collections.singletonList(SendManager.getMessage("inventory.kitSetup.currentSpeedMod", player, SkyWars.getInstance())+1), SendManager.getMessage("inventory.kitSetup.speedMod", player, SkyWars.getInstance())));
		// The slot control shows one damage value and message when the slot is free in the chosen
		// type and another when it is taken, with the slot number appended; e.g. slot 4 already
		// used gives the taken message followed by 4.
		inv.setItem(22, ItemBuilder.name(Material.STAINED_CLAY,(short) (this.isSlotFree(lucky, slot)?5:14),1,(this.isSlotFree(lucky, slot)?SendManager.getMessage("inventory.kitSetup.slotFree", player, SkyWars.getInstance()):SendManager.getMessage("inventory.kitSetup.slotCaught", player, SkyWars.getInstance())) + slot));
		// New kits start with price 0; heads at 29, 30, 32 and 33 step it by 10 or 1, those at 20,
		// 21, 23 and 24 step the slot by 5 or 1.
		inv.setItem(31, ItemBuilder.name(Material.STAINED_CLAY,(short) 5,1,SendManager.getMessage("inventory.kitSetup.price", player, SkyWars.getInstance()) + 0));
		inv.setItem(20, ItemBuilder.name(CustomHead.STONE_LEFT.getHead(),ChatColor.RED + "-5"));
		inv.setItem(21, ItemBuilder.name(CustomHead.WOOD_LEFT.getHead(),ChatColor.RED + "-1"));
		inv.setItem(24, ItemBuilder.name(CustomHead.STONE_RIGHT.getHead(),ChatColor.RED + "+5"));
		inv.setItem(23, ItemBuilder.name(CustomHead.WOOD_RIGHT.getHead(),ChatColor.RED + "+1"));
		inv.setItem(29, ItemBuilder.name(CustomHead.STONE_LEFT.getHead(),ChatColor.RED + "-10"));
		inv.setItem(30, ItemBuilder.name(CustomHead.WOOD_LEFT.getHead(),ChatColor.RED + "-1"));
		inv.setItem(32, ItemBuilder.name(CustomHead.WOOD_RIGHT.getHead(),ChatColor.RED + "+1"));
		inv.setItem(33, ItemBuilder.name(CustomHead.STONE_RIGHT.getHead(),ChatColor.RED + "+10"));
		// The help book is added only for players holding the helper permission under the
		// configured prefix.
		if(player.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".helper")){
			inv.setItem(38,ItemBuilder.nameLore(new ItemStack(Material.BOOK),Arrays.asList(SendManager.getMessage("helper.invEdit.kit", player, SkyWars.getInstance()).split("\\n")),SendManager.getMessage("helper.invEdit.itemName", player, SkyWars.getInstance())));
		}
		String itemName = SendManager.getMessage("inventory.kitSetup.hotBar", player, SkyWars.getInstance());
		// Slots 1 to 7 and 10 to 16 show the player's saved items stored under those same keys,
		// and a placeholder pane where none is stored.
		Map<Integer,ItemStack> items = swp.getSaveItems();
		for(int i = 1; i < 8; i++){
			if(items.containsKey(i)){
				inv.setItem(i, items.get(i).clone());
			}else{
				inv.setItem(i, ItemBuilder.name(Material.STAINED_GLASS_PANE, (short) 7, 1, itemName));
			}
		}
		for(int i = 10; i < 17; i++){
			if(items.containsKey(i)){
				inv.setItem(i, items.get(i).clone());
			}else{
				inv.setItem(i, ItemBuilder.name(Material.STAINED_GLASS_PANE, (short) 7, 1, itemName));
			}
		}
		player.openInventory(inv);
	}
	
	@SuppressWarnings("deprecation")
	public void openSetupInv(Player player,SwKit kit){
		SwPlayer swp = ManagerUtils.getManager(PlayerManager.class).getPlayer(player);
		Inventory inv = Bukkit.createInventory(null, 45,SendManager.getMessage("inventory.kitSetup.title", player, SkyWars.getInstance()));
		for(int i = 0; i < 45;i++)
			inv.setItem(i, ItemBuilder.name(new ItemStack(Material.STAINED_GLASS_PANE), ChatColor.RED+""));
		inv.setItem(0, kit.getMainItem());
		// Each armour slot shows the kit's piece, or the barrier label when that piece is null or
		// AIR.
		inv.setItem(8, isItemPresent(kit.getHelmet())?kit.getHelmet():ItemBuilder.name(Material.BARRIER,(short) 0,1,SendManager.getMessage("inventory.kitSetup.helmet", player, SkyWars.getInstance())));
		inv.setItem(17, isItemPresent(kit.getChestPlate())?kit.getChestPlate():ItemBuilder.name(Material.BARRIER,(short) 0,1,SendManager.getMessage("inventory.kitSetup.chestPlate", player, SkyWars.getInstance())));
		inv.setItem(26, isItemPresent(kit.getLeggings())?kit.getLeggings():ItemBuilder.name(Material.BARRIER,(short) 0,1,SendManager.getMessage("inventory.kitSetup.leggings", player, SkyWars.getInstance())));
		inv.setItem(35, isItemPresent(kit.getBoots())?kit.getBoots():ItemBuilder.name(Material.BARRIER,(short) 0,1,SendManager.getMessage("inventory.kitSetup.boots", player, SkyWars.getInstance())));
		inv.setItem(36, ItemBuilder.name(Material.CAULDRON_ITEM,(short) 0,1,SendManager.getMessage("inventory.kitSetup.bin", player, SkyWars.getInstance())));
		inv.setItem(41, ItemBuilder.name(Material.STAINED_CLAY,(short) 5,1,SendManager.getMessage("inventory.kitSetup.done", player, SkyWars.getInstance())));
		inv.setItem(39, ItemBuilder.name(Material.STAINED_CLAY, (short) (this.isLucky(kit)?5:4), 1, this.isLucky(kit)?SendManager.getMessage("inventory.kitSetup.lucky", player, SkyWars.getInstance()):SendManager.getMessage("inventory.kitSetup.normal", player, SkyWars.getInstance())));
		inv.setItem(40, ItemBuilder.nameLore(Material.SIGN,(short) 0, 1, Collections.singletonList(SendManager.getMessage("inventory.generic.rename", player, SkyWars.getInstance())), ChatColor.GREEN + kit.getName()));
		inv.setItem(42, ItemBuilder.nameLore(Material.APPLE, (short) 0, 1, Collections.singletonList(SendManager.getMessage("inventory.kitSetup.currentHealthMod", player, SkyWars.getInstance())+kit.getHealthMod()), SendManager.getMessage("inventory.kitSetup.healthMod", player, SkyWars.getInstance())));
		inv.setItem(43, ItemBuilder.nameLore(Material.DIAMOND_BOOTS, (short) 0, 1, Collections.singletonList(SendManager.getMessage("inventory.kitSetup.currentSpeedMod", player, SkyWars.getInstance())+kit.getSpeedMod()), SendManager.getMessage("inventory.kitSetup.speedMod", player, SkyWars.getInstance())));
		// The slot control always uses the free message, since the only kit holding this slot is
		// the one being edited.
		inv.setItem(22, ItemBuilder.name(Material.STAINED_CLAY,(short) 5,1,SendManager.getMessage("inventory.kitSetup.slotFree", player, SkyWars.getInstance()) + kit.getSlot()));
		inv.setItem(31, ItemBuilder.name(Material.STAINED_CLAY,(short) 5,1,SendManager.getMessage("inventory.kitSetup.price", player, SkyWars.getInstance()) + kit.getPrice()));
		inv.setItem(20, ItemBuilder.name(CustomHead.STONE_LEFT.getHead(),ChatColor.RED + "-5"));
		inv.setItem(21, ItemBuilder.name(CustomHead.WOOD_LEFT.getHead(),ChatColor.RED + "-1"));
		inv.setItem(24, ItemBuilder.name(CustomHead.STONE_RIGHT.getHead(),ChatColor.RED + "+5"));
		inv.setItem(23, ItemBuilder.name(CustomHead.WOOD_RIGHT.getHead(),ChatColor.RED + "+1"));
		inv.setItem(29, ItemBuilder.name(CustomHead.STONE_LEFT.getHead(),ChatColor.RED + "-10"));
		inv.setItem(30, ItemBuilder.name(CustomHead.WOOD_LEFT.getHead(),ChatColor.RED + "-1"));
		inv.setItem(32, ItemBuilder.name(CustomHead.WOOD_RIGHT.getHead(),ChatColor.RED + "+1"));
		inv.setItem(33, ItemBuilder.name(CustomHead.STONE_RIGHT.getHead(),ChatColor.RED + "+10"));
		// Slot 44 appears only in this edit view.
		inv.setItem(44, ItemBuilder.nameLore(Material.GOLD_BLOCK, (short) 0, 1, Arrays.asList(SendManager.getMessage("inventory.kitEdit.kitInv", player, SkyWars.getInstance()).split("\\n")), SendManager.getMessage("inventory.kitEdit.usePlayerInv", player, SkyWars.getInstance())));
		if(player.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".helper")){
			inv.setItem(38,ItemBuilder.nameLore(new ItemStack(Material.BOOK),Arrays.asList(SendManager.getMessage("helper.invEdit.kit", player, SkyWars.getInstance()).split("\\n")),SendManager.getMessage("helper.invEdit.itemName", player, SkyWars.getInstance())));
		}
		String itemName = SendManager.getMessage("inventory.kitSetup.hotBar", player, SkyWars.getInstance());
		Map<Integer,ItemStack> items = swp.getSaveItems();
		for(int i = 1; i < 8; i++){
			if(items.containsKey(i)){
				inv.setItem(i, items.get(i).clone());
			}else{
				inv.setItem(i, ItemBuilder.name(Material.STAINED_GLASS_PANE, (short) 7, 1, itemName));
			}
		}
		for(int i = 10; i < 17; i++){
			if(items.containsKey(i)){
				inv.setItem(i, items.get(i).clone());
			}else{
				inv.setItem(i, ItemBuilder.name(Material.STAINED_GLASS_PANE, (short) 7, 1, itemName));
			}
		}
		player.openInventory(inv);
		// After the view opens, the player's inventory is backed up, edit mode is set and an
		// edit-kit inventory is built from the kit; createKit later reads that inventory and
		// restores the backup.
		swp.createPlayerBackup();
		this.setInEditMode(swp, kit);
		swp.createEditKitInventory(kit,true);
	}
	
	private boolean isItemPresent(ItemStack it){
		return it != null && !it.getType().equals(Material.AIR);
	}
	
	public void openListInv(Player player,boolean lucky){
		// Records the list type so that isInLuckyInv answers for this player.
		this.luckyInv.put(player, lucky);
		Set<SwKit> kits = new HashSet<>(lucky?this.luckyKits:this.normalKits);
		// Size is the highest kit slot plus one, at least 1; slots 0, 4 and 9 give 10.
		int slots = 1;
		for(SwKit kit : kits){
			if(slots < kit.getSlot() + 1){
				slots = kit.getSlot() + 1;
			}
		}
		// Five rows of extra slots are added beyond the highest kit slot, which leaves room for
		// new kits.
		PlayerMultiInventory inv = new PlayerMultiInventory(SendManager.getMessage("inventory.kitList." + (lucky?"luckyTitle":"normalTitle"), player, SkyWars.getInstance()), slots+InventoryRows.FIVE.getSlots(), InventoryRows.FIVE, player, "setupKitInv");
		ItemStack item = ItemBuilder.name(new ItemStack(Material.STAINED_GLASS,1,(short) 5), SendManager.getMessage("inventory.kitEdit.newKit", player, SkyWars.getInstance()));
		// Fills the first row-count slots of every page with the new-kit glass; kit icons then
		// overwrite their own slots.
		for(Inventory i : inv.getInventories().values()){
			for(int a = 0; a < inv.getRows().getSlots(); a++)
				i.setItem(a, item);
		}
		for(SwKit kit : kits){
			List<String> lore = new ArrayList<>();
			if(player.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".helper")){
				lore.add(SendManager.getMessage("helper.permissions.kit", player, SkyWars.getInstance(),CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".kit." + kit.getId()));
				lore.add(SendManager.getMessage("helper.id", player, SkyWars.getInstance(),kit.getId()));
			}
			// Kit icons are placed by their saved slot number through the multi-inventory's
			// setItem.
			inv.setItem(kit.getSlot(), ItemBuilder.nameLore(kit.getMainItem(), lore, ChatColor.GREEN + kit.getName()));
		}
		inv.openFirst();
	}
	
	public void openGameListInv(SwPlayer player,boolean lucky,int page){
		this.luckyInv.put(player.getBukkitPlayer(), lucky);
		Set<SwKit> kits = new HashSet<>(lucky?this.luckyKits:this.normalKits);
		// Unlike the setup list, no extra rows are added beyond the highest kit slot plus one.
		int slots = 1;
		for(SwKit kit : kits){
			if(slots < kit.getSlot() + 1){
				slots = kit.getSlot() + 1;
			}
		}
		PlayerMultiInventory inv = new PlayerMultiInventory(SendManager.getMessage("inventory.kitGameList.title", player.getBukkitPlayer(), SkyWars.getInstance()), slots, InventoryRows.FIVE, player.getBukkitPlayer(), "gameKitInv",true);
		// The shared layout is copied first, so a kit icon at the same position replaces the
		// decoration.
		this.kitInventory.getContentsMap().entrySet().forEach(x -> {
			inv.setItem(x.getKey(), x.getValue());
		});
		for(SwKit kit : kits){
			if(kit == null){
				return;
			}
			// The name stays green when the kit is free, bypassed by permission or owned in this
			// type; otherwise it turns gold, or red when the price exceeds the player's coins, so
			// price 100 with 50 coins gives red.
			ChatColor color = ChatColor.GREEN;
			if(!kit.isFree() && !player.getBukkitPlayer().hasPermission("kit.bypass." + kit.getId())&&
					(lucky?!player.getLuckyKits().contains(kit):!player.getNormalKits().contains(kit))){
				color = ChatColor.GOLD;
				if(kit.getPrice() > player.getDataCoins()){
					color = ChatColor.RED;
				}
			}
			// The lore starts from the main item's own lore, or an empty list when it has none.
			List<String> lore = kit.getMainItem().hasItemMeta() && kit.getMainItem().getItemMeta().hasLore()?kit.getMainItem().getItemMeta().getLore():new ArrayList<>();
			if(player.getBukkitPlayer().hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".helper")){
				lore.add(SendManager.getMessage("helper.permissions.kit", player.getBukkitPlayer(), SkyWars.getInstance(),CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".kit." + kit.getId()));
				lore.add(SendManager.getMessage("helper.id", player.getBukkitPlayer(), SkyWars.getInstance(),kit.getId()));
			}
			// The price line is added only to kits the player still has to buy.
			if(!(color == ChatColor.GREEN))
				lore.add(SendManager.getMessage("inventory.kitGameList.price", player.getBukkitPlayer(), SkyWars.getInstance(), kit.getPrice()));
			
			ItemStack item = ItemBuilder.nameLore(kit.getMainItem(), lore, color + kit.getName()); 
			// Without the kit permission under the configured prefix, the icon is swapped for the
			// no-permission item built by ItemUtils.
			if(!player.getBukkitPlayer().hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".kit." + kit.getId())) {
				item = ItemUtils.setNoPermItem(item, kit.getName(), player.getBukkitPlayer());
			}
			// The kit the player has selected for this type is marked with an SwEnchantment at
			// level 0.
			if(kit.equals(lucky?player.getSelectedLuckyKit():player.getSelectedNormalKit()))
				item.addUnsafeEnchantment(new SwEnchantment(), 0);
			inv.setItem(kit.getSlot(), item);
		}
		BooleanCache boolCache = CacheUtils.getCache(BooleanCache.class);
		// The coin display goes into slot 49 of every page, and only when the emerald option is
		// on.
		if(boolCache.isShowEmerald()) {
			ItemStack coins = ItemBuilder.name(new ItemStack(Material.EMERALD), SendManager.getMessage("inventory.generic.coins", player.getBukkitPlayer(), SkyWars.getInstance(), player.getDataCoins()));
			for(Inventory a : inv.getInventories().values())
				a.setItem(49, coins);
		}
		if(boolCache.isKitItemActive()) {
			// The clear-kit item is placed in slot 45 of every page when that option is on.
			ItemStack clear = ItemBuilder.name(CacheUtils.getCache(ItemCache.class).getClearKitItem(), SendManager.getMessage("inventory.kitGameList.clearKit", player.getBukkitPlayer(), SkyWars.getInstance(), player.getDataCoins()));
			for(Inventory i : inv.getInventories().values()) {
				i.setItem(45, clear);
			}
		}
		// Opens the page the caller asked for.
		inv.open(page);
	}
	
}
