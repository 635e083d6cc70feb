/*
 * Holds one kit: its id, menu slot, price, name, a slot-to-item map, four armour pieces, a main
 * item, and health and speed modifiers. Getters hand out clones, so callers cannot change the
 * stored stacks, while setters store what they receive. equip loads the kit onto a player.
 * createCopy registers a duplicate through KitManager under a fresh id and slot. Equality, the
 * hash and the string form all come from the id.
 */
package es.zalmetro.skywars.objects;

import es.zalmetro.skywars.managers.KitManager;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SwKit {

    private int id;
    private int slot;
    private int price;
    private String name;
    /**
     * Keys are inventory slot indexes, which equip passes straight to setItem.
     */
    private Map<Integer, ItemStack> items;
    private ItemStack helmet;
    private ItemStack chestPlate;
    private ItemStack leggings;
    private ItemStack boots;
    private ItemStack mainItem;
    private double healthMod;
    private double speedMod;

    public SwKit(int id, int slot, String name, Map<Integer, ItemStack> items,
                 ItemStack helmet, ItemStack chestPlate, ItemStack leggings,
                 ItemStack boots, ItemStack mainItem, int price, double healthMod,
                 double speedMod) {
        this.name = name;
        this.items = items;
        this.helmet = helmet;
        this.chestPlate = chestPlate;
        this.leggings = leggings;
        this.boots = boots;
        this.id = id;
        this.mainItem = mainItem;
        this.slot = slot;
        this.price = price;
        this.healthMod = healthMod;
        this.speedMod = speedMod;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<Integer, ItemStack> getItems() {
        // Builds a new map with cloned stacks, so neither the map nor its items can change the
        // kit.
        Map<Integer, ItemStack> items = new HashMap<>();
        this.items.forEach((i, itemStack) -> items.put(i, itemStack.clone()));
        return items;
    }

    public void setItems(Map<Integer, ItemStack> items) {
        this.items = items;
    }

    public ItemStack getHelmet() {
        // An armour piece may be null, meaning that slot stays empty; null is returned as is
        // instead of being cloned.
        if (helmet == null) return null;
        return helmet.clone();
    }

    public void setHelmet(ItemStack helmet) {
        this.helmet = helmet;
    }

    public ItemStack getChestPlate() {
        if (chestPlate == null) return null;
        return chestPlate.clone();
    }

    public void setChestPlate(ItemStack chestPlate) {
        this.chestPlate = chestPlate;
    }

    public ItemStack getLeggings() {
        if (leggings == null) return null;
        return leggings.clone();
    }

    public void setLeggings(ItemStack leggings) {
        this.leggings = leggings;
    }

    public ItemStack getBoots() {
        if (boots == null) return null;
        return boots.clone();
    }

    public void setBoots(ItemStack boots) {
        this.boots = boots;
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }

    public int getId() {
        return id;
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public ItemStack getMainItem() {
        return mainItem.clone();
    }

    public void setMainItem(ItemStack mainItem) {
        this.mainItem = mainItem;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * A price of zero or less counts as free.
     */
    public boolean isFree() {
        return price <= 0;
    }

    public double getSpeedMod() {
        return speedMod;
    }

    public void setSpeedMod(double speedMod) {
        this.speedMod = speedMod;
    }

    public double getHealthMod() {
        return healthMod;
    }

    public void setHealthMod(double healthMod) {
        this.healthMod = healthMod;
    }

    public void equip(SwPlayer player) {
        Player bukkitPlayer = player.getBukkitPlayer();
        // The inventory is cleared first so nothing from before remains. The armour goes in next,
        // and the map entries then fill their slots. Only the armour and the item map are applied
        // here.
        bukkitPlayer.getInventory().clear();
        bukkitPlayer.getInventory().setBoots(boots);
        bukkitPlayer.getInventory().setChestplate(chestPlate);
        bukkitPlayer.getInventory().setLeggings(leggings);
        bukkitPlayer.getInventory().setHelmet(helmet);
        for (int i : items.keySet()) {
            bukkitPlayer.getInventory().setItem(i, items.get(i));
        }
    }

    public void createCopy() {
        KitManager kitManager = ManagerUtils.getManager(KitManager.class);
        // Whether this kit is a lucky kit decides which slot pool the copy's slot comes from and
        // how addNewKit files it; the id is the first free one. The copy receives the same map and
        // item objects, not clones, so it shares them with this kit.
        boolean notLucky = !kitManager.isLucky(this);
        kitManager.addNewKit(
                new SwKit(
                        kitManager.getFirstFreeId(),
                        kitManager.getFirstFreeSlot(notLucky),
                        name,
                        items,
                        helmet,
                        chestPlate,
                        leggings,
                        boots,
                        mainItem,
                        price,
                        healthMod,
                        speedMod
                ), notLucky);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SwKit swKit = (SwKit) o;

        // Only the id counts.
        return id == swKit.id;

    }

    @Override
    public int hashCode() {
        return id;
    }
}
