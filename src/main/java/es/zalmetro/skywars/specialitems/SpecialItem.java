/*
 * Defines the shared base for usable special items. The constructor checks its inputs, stores the
 * flags and a settings map, and builds a tagged item whose first lore line is a configured
 * identifier followed by the id. Subclasses supply four hooks: clicking, holding, opening a lucky
 * chest and deselecting. Equality depends only on the concrete class and the id.
 */
package es.zalmetro.skywars.specialitems;

import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.objects.SwChest;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.resources.ItemBuilder;
import es.zalmetro.skywars.utils.CacheUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.bukkit.ChatColor;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public abstract class SpecialItem {
    private boolean dropItemInLucky;
    private boolean removeItemOnUse;
    private boolean delay;
    /**
     * String settings read by subclasses; never null after construction, because a null argument
     * becomes an empty map.
     */
    private Map<String, String> modifiers;
    private String displayName;
    private ItemStack itemStack;
    private String id;

    public SpecialItem(
            final boolean dropItemInLucky, final boolean removeItemOnUse, final boolean delay, Map<String, String> modifiers,
            final String displayName, final ItemStack itemStack, final String id) {
        Validate.notNull(id, "The ID can't be null!");
        Validate.notNull(displayName, "The display name can't be null!");
        Validate.notNull(itemStack, "The item can't be null!");

        if (modifiers == null)
            modifiers = new HashMap<>();

        this.dropItemInLucky = dropItemInLucky;
        this.removeItemOnUse = removeItemOnUse;
        this.modifiers = modifiers;
        this.displayName = displayName;
        this.delay = delay;
        this.id = id;

        // The identifier line goes first and any lore the given item already had follows it, so
        // the id tag always sits at lore index zero.
        List<String> newLore = new ArrayList<>();
        newLore.add(CacheUtils.getCache(StringCache.class).getSpecialItemIdentifier() + id);

        if (itemStack.getItemMeta().hasLore())
            newLore.addAll(itemStack.getItemMeta().getLore());

        // Color codes written with '&' are translated only on the built item; the displayName
        // field keeps the raw text.
        this.itemStack = ItemBuilder.nameLore(itemStack, newLore, ChatColor.translateAlternateColorCodes('&', displayName));
    }

    /**
     * Subclasses return false when nothing was applied, as QuickSoup does when the player is
     * already full.
     */
    public abstract boolean onClick(final SwPlayer swPlayer, PlayerInteractEvent event);

    public abstract void onItemInHand(final SwPlayer swPlayer);

    public abstract void onLuckyOpen(final SwChest chest, final SwPlayer swPlayer);

    public abstract void onDeselect(final SwPlayer swPlayer);

    public boolean dropItemInLucky() {
        return !dropItemInLucky;
    }

    public boolean removeItemOnUse() {
        return removeItemOnUse;
    }

    public Map<String, String> getModifiers() {
        // Returns a copy, so editing the result does not change the stored settings.
        return new HashMap<>(modifiers);
    }

    public void setModifiers(final Map<String, String> modifiers) {
        this.modifiers = modifiers;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getId() {
        return id;
    }

    public void setDisplayName(final String name) {
        // Only the field changes; the item built in the constructor keeps the name it was given
        // then.
        displayName = name;
    }

    public ItemStack getItemStack() {
        // The clone keeps callers from changing the shared template item.
        return itemStack.clone();
    }

    public boolean hasDelay() {
        return delay;
    }

    public void setDelay(final boolean delay) {
        this.delay = delay;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Comparing concrete classes keeps two different subclasses with the same id unequal, and
        // hashCode stays consistent because equal items share an id.
        if ((o == null) || (this.getClass() != o.getClass()))
            return false;

        final SpecialItem that = (SpecialItem) o;
        return id.equals(that.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
