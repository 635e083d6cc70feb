/*
 * Keeps the chest types in memory and mirrors them in the chest types file from FileManager, so
 * FileManager must be loaded first. load rebuilds the set from that file and then lets event
 * listeners add more. addChestType and removeChestType change memory and the file together, while
 * lookups by name or id scan a copy of the set. A separate map tracks which player is editing
 * which type, and serializeItems turns lore-annotated editor items back into loot entries.
 */
package es.zalmetro.skywars.managers;

import es.zalmetro.skywars.events.SwAddingChestTypeEvent;
import es.zalmetro.skywars.objects.ChestType;
import es.zalmetro.skywars.objects.SwItemStack;
import es.zalmetro.skywars.resources.ConfigAccessor;
import es.zalmetro.skywars.serializers.Serializers;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ChestTypeManager implements Manager {

	/**
	 * Every known chest type, whether its id came from a top-level key of the file or from a
	 * listener.
	 */
	public Set<ChestType> types;
	/**
	 * Player currently editing a chest type, mapped to that type; no entry means not editing.
	 */
	public Map<Player, ChestType> editMode;

	@Override
	public void load() {
		this.types = new HashSet<>();
		this.editMode = new HashMap<>();
		ConfigAccessor file = ManagerUtils.getManager(FileManager.class).getChestTypes();
		// Each top-level key is a chest type id, and its section holds that type's fields. An entry
		// that does not load (null) is left out.
		this.types.addAll(file.getConfig().getKeys(false).stream()
				.map(e -> loadChestType(e, file.getConfig().getConfigurationSection(e))).filter(Objects::nonNull).collect(Collectors.toList()));
		// Types supplied by listeners are added in memory only; they reach the file only if later
		// passed to addChestType.
		SwAddingChestTypeEvent event = new SwAddingChestTypeEvent();
		Bukkit.getPluginManager().callEvent(event);
		this.types.addAll(event.getChestTypes());
	}

	/**
	 * The key is parsed as the numeric id. A missing slotProb defaults to 25, and a missing opType
	 * or basicType defaults to -1, the value removeChestType also uses for no link. Any failure,
	 * such as key "abc" or a null section, returns null, which load drops.
	 */
	public ChestType loadChestType(String key, ConfigurationSection section) {
		try {
			return new ChestType(section.getString("name"),
					new HashSet<>(
							Serializers.deserializeList(section.getStringList("items"), SwItemStack.class)),
					Integer.valueOf(key), section.contains("slotProb") ? section.getDouble("slotProb") : 25D,
							section.contains("opType") ? section.getInt("opType") : -1,
									section.contains("basicType") ? section.getInt("basicType") : -1);
		} catch (Exception e) {
			return null;
		}
	}

	public boolean addChestType(ChestType type) {
		// An equal element is removed first because HashSet.add keeps the old instance and would
		// ignore the new one's fields.
		if (this.types.contains(type))
			this.types.remove(type);
		this.types.add(type);
		ConfigAccessor file = ManagerUtils.getManager(FileManager.class).getChestTypes();
		int id = type.getId();
		file.getConfig().set(id+".items", Serializers.serializeList(type.getItems(),SwItemStack.class));
        file.getConfig().set(id+".name", type.getName());
    	file.getConfig().set(id+".slotProb", type.getSlotProbability());
    	file.getConfig().set(id+".opType", type.getOpType());
    	file.getConfig().set(id+".basicType", type.getBasicType());
    	file.saveConfig();
		return true;
	}

	public boolean removeChestType(String name) {
		ChestType type = getChestType(name);
		if (type == null)
			return false;
		this.types.remove(type);
		ConfigAccessor file = ManagerUtils.getManager(FileManager.class).getChestTypes();
		file.getConfig().set(String.valueOf(type.getId()), null);
		file.saveConfig();
		// Links to the removed id are reset to -1 in memory only; the file entries of the other
		// types keep the old id until they are saved again.
		this.types.forEach(e -> {
			if (e.getOpType() == type.getId()) e.setOpType(-1);
			if (e.getBasicType() == type.getId()) e.setBasicType(-1);
		});
		return true;
	}

	/**
	 * Names must match exactly, case included; with duplicate names the first hit in hash order
	 * wins.
	 */
	public ChestType getChestType(String name) {
		for (ChestType type : new HashSet<>(this.types))
			if (type.getName().equals(name))
				return type;
		return null;
	}

	public boolean containsChestType(String name) {
		return getChestType(name) != null;
	}

	public ChestType getChestType(int id) {
		for (ChestType type : new HashSet<>(this.types))
			if (type.getId() == id)
				return type;
		return null;
	}

	/**
	 * Accepts only stacks whose lore has at least four lines and ends with the Probability line;
	 * the last four lines are read as max items, min amount, max amount and probability. For
	 * example, lore ending in Max items 2, Min amount 1, Max amount 3, Probability 50.0 gives
	 * those values, and the four lines are then stripped from the passed stack itself. A number
	 * that fails to parse throws out of the method.
	 */
	@SuppressWarnings("deprecation")
    public Set<SwItemStack> serializeItems(Set<ItemStack> items){
		Set<SwItemStack> set = new HashSet<>();
		for (ItemStack stack : items){
			if (stack == null || stack.getType().equals(Material.AIR)) continue;
			ItemMeta itemMeta = stack.getItemMeta();
			if (!itemMeta.hasLore()) continue;
			List<String> lore = stack.getItemMeta().getLore();
			if (lore.size() < 4 || !lore.get(lore.size()-1).startsWith(ChatColor.DARK_AQUA + "Probability: " + ChatColor.YELLOW)) continue;
			int maxItems = Integer.parseInt(lore.get(lore.size()-4).replace(ChatColor.DARK_AQUA + "Max items: " + ChatColor.YELLOW, ""));
			int minAmount = Integer.parseInt(lore.get(lore.size()-3).replace(ChatColor.DARK_AQUA + "Min amount: " + ChatColor.YELLOW, ""));
            int maxAmount = Integer.parseInt(lore.get(lore.size()-2).replace(ChatColor.DARK_AQUA + "Max amount: " + ChatColor.YELLOW, ""));
			double probability = Double.parseDouble(lore.get(lore.size()-1).replace(ChatColor.DARK_AQUA + "Probability: " + ChatColor.YELLOW, ""));
			for (int i=0; i<4; i++) lore.remove(lore.size()-1);
            itemMeta.setLore(lore);
            stack.setItemMeta(itemMeta);
			set.add(new SwItemStack(stack,minAmount,maxAmount,probability,maxItems));
		}
		return set;
    }

    public Set<ChestType> getChestTypes() {
		return new HashSet<>(this.types);
	}

	public boolean isInEditMode(Player p) {
		return this.editMode.containsKey(p);
	}

	public void setInEditMode(Player p, ChestType type) {
		this.editMode.put(p, type);
	}

	public void removeFromEditMode(Player p) {
		this.editMode.remove(p);
	}

	public ChestType getEditChest(Player p) {
		return this.editMode.get(p);
	}

}
