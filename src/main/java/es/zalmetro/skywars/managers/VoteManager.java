/*
 * Manages the voting menu: a set of vote sections, an editable main inventory saved in the votes
 * config under MainInventory, and the subset of sections whose items appear in that inventory.
 * load builds the default sections, loads or creates the inventory, then registers a VoteMain
 * editor. Closing that editor saves the edited inventory and recomputes the displayed sections.
 * openInventory copies the main inventory into a per-player view, and execute applies every
 * registered section to an arena.
 */
package es.zalmetro.skywars.managers;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.MultiInventoryEditor;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.resources.ConfigAccessor;
import es.zalmetro.skywars.resources.ItemBuilder;
import es.zalmetro.skywars.resources.multiinventory.GlobalMultiInventory;
import es.zalmetro.skywars.resources.multiinventory.InventoryRows;
import es.zalmetro.skywars.resources.multiinventory.PlayerMultiInventory;
import es.zalmetro.skywars.serializers.Serializer;
import es.zalmetro.skywars.serializers.Serializers;
import es.zalmetro.skywars.utils.InventoryUtils;
import es.zalmetro.skywars.utils.ManagerUtils;
import es.zalmetro.skywars.votes.VoteSection;
import es.zalmetro.skywars.votes.sections.ChestSection;
import es.zalmetro.skywars.votes.sections.ChestTypeSection;
import es.zalmetro.skywars.votes.sections.HealthSection;
import es.zalmetro.skywars.votes.sections.TimeSection;
import es.zalmetro.skywars.votes.sections.WeatherSection;

import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class VoteManager implements Manager {
    /**
     * Every registered section, whether it is shown in the menu or not.
     */
    private Set<VoteSection> sections;
    /**
     * Sections found in mainInventory by their {name} display name; rebuilt from scratch by
     * checkSections.
     */
    private Set<VoteSection> displayed;
    private GlobalMultiInventory mainInventory;
    
    @Override
    public void load() {
        sections = new HashSet<>();
        displayed = new HashSet<>();
        loadDefaultSections();
        loadMainInventory();
        // onClose replaces mainInventory with the edited copy before saving it, so later
        // openInventory calls show the edit.
        ManagerUtils.getManager(InventoryManager.class).addEditor(new MultiInventoryEditor("VoteMain", mainInventory) {
            @Override
            public void onClose() {
                ConfigAccessor vote = ManagerUtils.getManager(FileManager.class).getVotes();
                mainInventory = this.getMultiInventory();
                InventoryUtils.saveMultiInventory(mainInventory, vote, "MainInventory");
                displayed.clear();
                checkSections();
            }
        });
    }
    
    public void loadDefaultSections(){
        // This local set shadows the field. Each section is added to this.sections only after its
        // config values have been applied.
        Set<VoteSection> sections = new HashSet<>();
        sections.add(new WeatherSection(new ItemStack(Material.WATER_BUCKET),22));
        sections.add(new TimeSection(new ItemStack(Material.DOUBLE_PLANT),20));
        sections.add(new ChestSection(new ItemStack(Material.CHEST),24));
        sections.add(new HealthSection(new ItemStack(Material.APPLE),4));
        sections.add(new ChestTypeSection(new ItemStack(Material.CHEST),50));
        ConfigAccessor vote = ManagerUtils.getManager(FileManager.class).getVotes();
        Serializer<ItemStack> itemSerializer = Serializers.getSerializer(ItemStack.class);
        for(VoteSection section : sections){
            // addDefault with copyDefaults writes the built-in slot and item only where the
            // section.<name> keys are absent, so values already in the file win. Saving on each
            // pass stores them before they are read back.
            vote.getConfig().addDefault("section."+section.getName()+".slot", section.getMainSlot());
            vote.getConfig().addDefault("section."+section.getName()+".item", itemSerializer.serialize(section.getMainItem()));
            vote.getConfig().options().copyDefaults(true);
            vote.saveConfig();
            // Reads back the effective slot and item, which may have been edited by a user. getInt
            // falls back to the built-in slot when the key is absent.
            section.setMainSlot(vote.getConfig().getInt("section."+section.getName()+".slot",section.getMainSlot()));
            section.setMainItem(itemSerializer.deserialize(vote.getConfig().getString("section."+section.getName()+".item")));
            this.sections.add(section);
        }
    }
    
    public void loadMainInventory(){
        ConfigAccessor vote = ManagerUtils.getManager(FileManager.class).getVotes();
        // First run only: builds an inventory from the section defaults and saves it, so the load
        // below always reads the inventory from config.
        if(!vote.getConfig().contains("MainInventory")){
            // min ends as the highest main slot, at least 1. With the default slots 22, 20, 24, 4
            // and 50 it is 50.
            int min = 1;
            for(VoteSection section : sections){
                if(min < section.getMainSlot())
                    min = section.getMainSlot();
            }
            mainInventory = new GlobalMultiInventory("Editor", min, InventoryRows.FIVE,"Editor");
            sections.forEach((section) -> {
                // The {name} display name is the marker checkSections looks for, tying a slot back
                // to its section.
                mainInventory.setItem(section.getMainSlot(), ItemBuilder.name(section.getMainItem(),"{"+section.getName()+"}"));
            });
            InventoryUtils.saveMultiInventory(mainInventory, vote, "MainInventory");
        }
        mainInventory = (GlobalMultiInventory) InventoryUtils.loadMultiInventory(vote, "MainInventory", "Editor", false, null, "Editor");
        this.checkSections();
    }
    
    private void checkSections(){
        displayed.clear();
        for (Map.Entry<Integer, ItemStack> entry : mainInventory.getContentsMap().entrySet()) {
            // Example: the display name {weather} is stripped to weather and looked up
            // case-insensitively; names with no matching section are skipped. A match takes its
            // slot and item from the inventory, so moving the item in the editor moves the
            // section.
            if (entry.getValue().hasItemMeta() && entry.getValue().getItemMeta().hasDisplayName()) {
                String display = entry.getValue().getItemMeta().getDisplayName();
                if (display.startsWith("{") && display.endsWith("}")) {
                    String next = display.substring(0, display.length() - 1);
                    VoteSection section = this.getSectionByName(next.substring(1, next.length()));
                    if(section == null)
                        continue;
                    section.setMainSlot(entry.getKey());
                    section.setMainItem(entry.getValue());
                    displayed.add(section);
                }
            }
        }
    }
    
    public Set<VoteSection> getSections(){
        return new HashSet<>(sections);
    }
    
    public Set<VoteSection> getDisplayed(){
        return new HashSet<>(displayed);
    }
    
    public boolean isDisplayed(VoteSection section){
        return displayed.contains(section);
    }
    
    public void addSection(VoteSection section){
        sections.add(section);
    }
    
    public void removeSection(VoteSection section){
        sections.remove(section);
    }
    
    public VoteSection getDisplayedSectionBySlot(int slot){
        // findAny: if two displayed sections share a slot, which one is returned is unspecified.
        Optional<VoteSection> section = displayed.stream().filter((next) -> (next.getMainSlot() == slot)).findAny();
        return section.isPresent() ? section.get() : null;
    }
    
    public VoteSection getSectionByName(String name){
        // Case-insensitive, so checkSections matches {Weather} and {weather} alike; returns null
        // when nothing matches.
        Optional<VoteSection> section = sections.stream().filter((next) -> (next.getName().equalsIgnoreCase(name))).findAny();
        return section.isPresent() ? section.get() : null;
    }
    
    public void openInventory(SwPlayer player){
        PlayerMultiInventory inventory = new PlayerMultiInventory(SendManager.getMessage("votes.mainInventory",
                player.getBukkitPlayer(),SkyWars.getInstance()),
                mainInventory.getRows(),mainInventory.getInventories().size(),player.getBukkitPlayer(),"VoteInventory");
        mainInventory.getContentsMap().entrySet().forEach((entry) -> {
            inventory.setItem(entry.getKey(), entry.getValue());
        });
        // Sections whose showMainItem is false keep the stored item copied above at their slot.
        // The others get a player-specific item there.
        displayed.stream().filter((section) -> section.showMainItem(player)).forEach((section) -> {
            inventory.setItem(section.getMainSlot(), section.getMainItem(player));
        });
        inventory.openFirst();
    }
    
    /**
     * Runs every registered section, including sections not displayed in the menu.
     */
    public void execute(Arena arena){
        sections.forEach((section) ->{
            section.execute(arena);
        });
    }
}
