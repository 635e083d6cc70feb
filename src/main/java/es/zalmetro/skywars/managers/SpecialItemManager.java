/*
 * Builds the registry of special items: eleven built-ins read from the main config's specialItems
 * section, then any items supplied by listeners of SwAddingSpecialItemsEvent. load starts from a
 * new set, so items added earlier through addSpecialItem are gone after a reload. An ItemStack is
 * resolved to its special item through its first lore line. That line must begin with the
 * identifier from StringCache and continue with the item's id, which getById then matches against
 * the registry.
 */
package es.zalmetro.skywars.managers;

import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.events.SwAddingSpecialItemsEvent;
import es.zalmetro.skywars.serializers.Serializer;
import es.zalmetro.skywars.serializers.Serializers;
import es.zalmetro.skywars.specialitems.SpecialItem;
import es.zalmetro.skywars.specialitems.SpecialItemCompass;
import es.zalmetro.skywars.specialitems.SpecialItemDog;
import es.zalmetro.skywars.specialitems.SpecialItemHyperJump;
import es.zalmetro.skywars.specialitems.SpecialItemLuckyBlaze;
import es.zalmetro.skywars.specialitems.SpecialItemLuckyLava;
import es.zalmetro.skywars.specialitems.SpecialItemLuckyTnT;
import es.zalmetro.skywars.specialitems.SpecialItemLuckyWater;
import es.zalmetro.skywars.specialitems.SpecialItemLuckyZombie;
import es.zalmetro.skywars.specialitems.SpecialItemQuickSoup;
import es.zalmetro.skywars.specialitems.SpecialItemThrowableTnT;
import es.zalmetro.skywars.specialitems.SpecialItemTnTWithArrows;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

public class SpecialItemManager implements Manager{
    /**
     * A HashSet, so an item equal to one already present is not added twice, and iteration order
     * is unspecified.
     */
    private Set<SpecialItem> specialItems;
    
    @Override
    public void load() {
        // A fresh set on every load. Defaults are loaded before the event fires, so event items
        // are added alongside them rather than replacing them.
        specialItems = new HashSet<>();
        loadDefaults();
        loadFromEvent();
    }
    
    private void loadDefaults(){
        // Each built-in reads specialItems.<code>.displayName and specialItems.<code>.item, the
        // latter a serialized ItemStack turned back into an item here. Only hyperJump, quickSoup,
        // tntWithArrows and luckyTnT read modifiers from config; the others get an empty map.
        Serializer<ItemStack> serializer = Serializers.getSerializer(ItemStack.class);
        SpecialItem specialItem;
        FileConfiguration defaultConfig = ManagerUtils.getManager(FileManager.class).getConfig().getConfig();
        specialItem = new SpecialItemHyperJump(getModifiers(defaultConfig, "hyperJump"),defaultConfig.getString("specialItems.hyperJump.displayName"),
                serializer.deserialize(defaultConfig.getString("specialItems.hyperJump.item")));
        specialItems.add(specialItem);
        specialItem = new SpecialItemCompass(new HashMap<>(),defaultConfig.getString("specialItems.compass.displayName"),
                serializer.deserialize(defaultConfig.getString("specialItems.compass.item")));
        specialItems.add(specialItem);
        specialItem = new SpecialItemThrowableTnT(new HashMap<>(),defaultConfig.getString("specialItems.throwableTnT.displayName"),
                serializer.deserialize(defaultConfig.getString("specialItems.throwableTnT.item")));
        specialItems.add(specialItem);
        specialItem = new SpecialItemQuickSoup(getModifiers(defaultConfig, "quickSoup"),defaultConfig.getString("specialItems.quickSoup.displayName"),
                serializer.deserialize(defaultConfig.getString("specialItems.quickSoup.item")));
        specialItems.add(specialItem);
        specialItem = new SpecialItemTnTWithArrows(getModifiers(defaultConfig, "tntWithArrows"),defaultConfig.getString("specialItems.tntWithArrows.displayName"),
                serializer.deserialize(defaultConfig.getString("specialItems.tntWithArrows.item")));
        specialItems.add(specialItem);
        specialItem = new SpecialItemLuckyTnT(getModifiers(defaultConfig, "luckyTnT"),defaultConfig.getString("specialItems.luckyTnT.displayName"),
                serializer.deserialize(defaultConfig.getString("specialItems.luckyTnT.item")));
        specialItems.add(specialItem);
        specialItem = new SpecialItemLuckyZombie(new HashMap<>(),defaultConfig.getString("specialItems.luckyZombie.displayName"),
                serializer.deserialize(defaultConfig.getString("specialItems.luckyZombie.item")));
        specialItems.add(specialItem);
        specialItem = new SpecialItemLuckyWater(new HashMap<>(),defaultConfig.getString("specialItems.luckyWater.displayName"),
                serializer.deserialize(defaultConfig.getString("specialItems.luckyWater.item")));
        specialItems.add(specialItem);
        specialItem = new SpecialItemLuckyLava(new HashMap<>(),defaultConfig.getString("specialItems.luckyLava.displayName"),
                serializer.deserialize(defaultConfig.getString("specialItems.luckyLava.item")));
        specialItems.add(specialItem);
        specialItem = new SpecialItemLuckyBlaze(new HashMap<>(),defaultConfig.getString("specialItems.luckyBlaze.displayName"),
                serializer.deserialize(defaultConfig.getString("specialItems.luckyBlaze.item")));
        specialItems.add(specialItem);
        specialItem = new SpecialItemDog(new HashMap<>(),defaultConfig.getString("specialItems.dog.displayName"),
                serializer.deserialize(defaultConfig.getString("specialItems.dog.item")));
        specialItems.add(specialItem);
    }
    
    private void loadFromEvent(){
        SwAddingSpecialItemsEvent event = new SwAddingSpecialItemsEvent();
        // callEvent runs the listeners before returning, so the event already holds whatever they
        // added when it is read on the next line.
        Bukkit.getPluginManager().callEvent(event);
        specialItems.addAll(event.getSpecialItems());
    }
    
    /**
     * Copies the direct children of specialItems.<code>.modifiers as strings. The section must
     * exist, because getConfigurationSection returns null for a missing path and getKeys would
     * then throw.
     */
    private Map<String,String> getModifiers(FileConfiguration config, String code){
        ConfigurationSection section = config.getConfigurationSection("specialItems."+code+".modifiers");
        Set<String> mods = section.getKeys(false);
        Map<String,String> finalMods = new HashMap<>();
        mods.forEach((mod) -> {
            finalMods.put(mod, section.getString(mod));
        });
        return finalMods;
    }
    
    /**
     * Linear scan over a copy using case-sensitive equals. Returns the first match in set order,
     * or null when no item has that id.
     */
    public SpecialItem getById(String id){
        for(SpecialItem item : this.getSpecialItems()){
            if(item.getId().equals(id))
                return item;
        }
        return null;
    }
    
    /**
     * Returns a copy, so callers can add to or remove from the returned set without changing the
     * registry.
     */
    public Set<SpecialItem> getSpecialItems(){
        return new HashSet<>(specialItems);
    }
    
    public void addSpecialItem(SpecialItem item){
        this.specialItems.add(item);
    }
    
    public void removeSpecialItem(SpecialItem item){
        this.specialItems.remove(item);
    }

    /**
     * Needs a non-null item, unlike getSpecialItem. Example: with identifier P, a first lore line
     * Pdog counts only if a registered item has id dog. replace removes every occurrence of the
     * identifier, not just the leading one, before the id is looked up.
     */
    public boolean isSpecialItem(ItemStack item){
        StringCache stringCache = CacheUtils.getCache(StringCache.class);
        String specialItemIdentifier = stringCache.getSpecialItemIdentifier();
        return item.hasItemMeta() && item.getItemMeta().hasLore() && !item.getItemMeta().getLore().isEmpty() && item.getItemMeta().getLore().get(0).startsWith(specialItemIdentifier)
                && this.getById(item.getItemMeta().getLore().get(0).replace(specialItemIdentifier, "")) != null;
    }
    
    /**
     * Same checks as isSpecialItem, but returns the matching item. A null input or any failed
     * check gives null.
     */
    public SpecialItem getSpecialItem(ItemStack item){
        StringCache stringCache = CacheUtils.getCache(StringCache.class);
        String specialItemIdentifier = stringCache.getSpecialItemIdentifier();
        return (item == null || !item.hasItemMeta() || !item.getItemMeta().hasLore() || item.getItemMeta().getLore().isEmpty() || !item.getItemMeta().getLore().get(0).startsWith(specialItemIdentifier)) ?
                null : this.getById(item.getItemMeta().getLore().get(0).replace(specialItemIdentifier, ""));
    }
}
