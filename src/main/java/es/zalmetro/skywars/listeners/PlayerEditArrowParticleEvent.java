/*
 * Lets a player browse and edit every arrow particle through a paged inventory and a sign editor.
 * openArrowsList builds the "arrowsEditList" inventory with the particles sorted by name, so each
 * multi-slot index equals a position in that sorted list, and click re-sorts the same way to map a
 * clicked slot back to its particle. A left click toggles the active state, a right click opens a
 * sign prefilled with name and price and tagged "arrowEditor - " plus the id, and a middle click
 * replaces the display item with the cursor item. signEdit reads that tag back, applies the name
 * and price, reopens the list at page 0 and saves.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.managers.ArrowParticleManager;
import es.zalmetro.skywars.managers.SoundManager;
import es.zalmetro.skywars.objects.ArrowParticle;
import es.zalmetro.skywars.objects.SwEnchantment;
import es.zalmetro.skywars.resources.ItemBuilder;
import es.zalmetro.skywars.resources.multiinventory.InventoryRows;
import es.zalmetro.skywars.resources.multiinventory.MultiInventoryClickEvent;
import es.zalmetro.skywars.resources.multiinventory.PlayerMultiInventory;
import es.zalmetro.skywars.resources.signeditor.SignEditor;
import es.zalmetro.skywars.resources.signeditor.SignEditorEvent;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ManagerUtils;
import es.zalmetro.skywars.utils.NumericUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class PlayerEditArrowParticleEvent implements Listener {

    /**
     * Copies and sorts the particles by name, then fills slots from 0 upward, so slot N holds the
     * N-th particle; invNumber selects which page opens.
     */
    public static void openArrowsList(Player p, int invNumber) {
        ArrowParticleManager arrowParticleManager = ManagerUtils.getManager(ArrowParticleManager.class);
        List<ArrowParticle> particles = new ArrayList<>(arrowParticleManager.getAllParticles());
        Collections.sort(particles, Comparator.comparing(ArrowParticle::getName));
        PlayerMultiInventory mI = new PlayerMultiInventory(SendManager.getMessage("inventory.extras.arrows", p, SkyWars.getInstance()), particles.size(), InventoryRows.FIVE, p, "arrowsEditList", true);
        int slot = 0;
        for (ArrowParticle arrowParticle : particles)
        {
            // A null lore becomes an empty list so the appends below work; players with the helper
            // permission also get the permission node and id lines.
            List<String> lore = arrowParticle.getItemStack().getItemMeta().getLore();
            if (lore == null) lore = new ArrayList<>();
            if (p.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".helper"))
            {
                lore.add(SendManager.getMessage("helper.permissions.arrow", p, SkyWars.getInstance(), CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".arrow." + arrowParticle.getId()));
                lore.add(SendManager.getMessage("helper.id", p, SkyWars.getInstance(), arrowParticle.getId()));
            }
            // The message is split on newlines, and each piece becomes its own lore line.
            Collections.addAll(lore, SendManager.getMessage("inventory.arrowEdit.itemLore", p, SkyWars.getInstance()).split("\\n"));
            if (arrowParticle.isActive()) Collections.addAll(lore, SendManager.getMessage("inventory.arrowEdit.active", p, SkyWars.getInstance()).split("\\n"));
            ItemStack item = ItemBuilder.nameLore(arrowParticle.getItemStack(), lore, ChatColor.GREEN + arrowParticle.getName());
            // The SwEnchantment at level 0 marks active particles in the list.
            if (arrowParticle.isActive()) item.addUnsafeEnchantment(new SwEnchantment(), 0);
            mI.setItem(slot, item);
            slot++;
        }
        mI.open(invNumber);
    }

    @EventHandler
    public void click(MultiInventoryClickEvent event) {
        // Only inventories built by openArrowsList are handled; the click is cancelled so their
        // items stay in place.
        if (!event.getMultiInventory().getId().equals("arrowsEditList")) return;
        event.setCancelled(true);
        ArrowParticleManager arrowParticleManager = ManagerUtils.getManager(ArrowParticleManager.class);
        List<ArrowParticle> particles = new ArrayList<>(arrowParticleManager.getAllParticles());
        // Clicks on slots past the last particle are ignored. Sorting does not change the size, so
        // checking before the sort is equivalent.
        if (event.getMultiSlot() >= particles.size()) return;
        // This must match the order used in openArrowsList, or a slot would resolve to the wrong
        // particle; for particles "B" and "A", slot 0 shows "A" and index 0 here is also "A".
        Collections.sort(particles, Comparator.comparing(ArrowParticle::getName));
        ArrowParticle particle = particles.get(event.getMultiSlot());
        if (event.getBukkitEvent().getClick().equals(ClickType.LEFT)) {
            if (particle.isActive()) {
                particle.setActive(false);
            } else {
                particle.setActive(true);
            }
            // The list is rebuilt at the same page so the changed lore and marker show, then the
            // particle is persisted.
            openArrowsList(event.getPlayer(), event.getInvNumber());
            arrowParticleManager.save(particle);
            SendManager.sendMessage("inventory.arrowEdit.saved", event.getPlayer(), SkyWars.getInstance());
            SoundManager.playSound("editor.arrows.toggle", event.getPlayer());
        } else if (event.getBukkitEvent().getClick().equals(ClickType.RIGHT)) {
            new SignEditor(event.getPlayer(), new String[]{particle.getName(),
                    SendManager.getMessage("inventory.arrowEdit.signLine1", event.getPlayer(), SkyWars.getInstance()),
                    String.valueOf(particle.getPrice()),
                    SendManager.getMessage("inventory.arrowEdit.signLine2", event.getPlayer(), SkyWars.getInstance())}, "arrowEditor - " + particle.getId());
            SoundManager.playSound("editor.arrows.changeName", event.getPlayer());
        } else if (event.getBukkitEvent().getClick().equals(ClickType.MIDDLE)) {
            // A middle click with an empty cursor changes nothing.
            if (event.getPlayer().getItemOnCursor() == null || event.getPlayer().getItemOnCursor().getType().equals(Material.AIR)) return;
            particle.setItemStack(event.getBukkitEvent().getCursor());
            // The cursor is cleared once its item has become the particle's display item.
            event.getBukkitEvent().getView().setCursor(new ItemStack(Material.AIR));
            openArrowsList(event.getPlayer(), event.getInvNumber());
            arrowParticleManager.save(particle);
            SendManager.sendMessage("inventory.arrowEdit.saved", event.getPlayer(), SkyWars.getInstance());
            SoundManager.playSound("editor.arrows.changeItem", event.getPlayer());
        }
    }

    @EventHandler
    public void signEdit(SignEditorEvent event) {
        // Only sign sessions opened by the right-click branch of click are handled.
        if (!event.getId().startsWith("arrowEditor")) return;
        ArrowParticleManager arrowParticleManager = ManagerUtils.getManager(ArrowParticleManager.class);
        // The sign editor id carries the particle id after the "arrowEditor - " prefix
        ArrowParticle particle = arrowParticleManager.getById(Integer.valueOf(event.getId().replace("arrowEditor - ", "")));
        // An empty name line keeps the old name. A price line such as "abc" keeps the old price,
        // while "250" sets it to 250.
        if (!event.getStrings()[0].isEmpty()) {
            particle.setName(event.getStrings()[0]);
        }
        if (NumericUtils.isInteger(event.getStrings()[2])) {
            particle.setPrice(Integer.valueOf(event.getStrings()[2]));
        }
        // The list always reopens at the first page, whatever page the edit started from.
        openArrowsList(event.getPlayer(), 0);
        arrowParticleManager.save(particle);
        SendManager.sendMessage("inventory.arrowEdit.saved", event.getPlayer(), SkyWars.getInstance());
        SoundManager.playSound("editor.arrows.changeNameCompleted", event.getPlayer());
    }
}
