/*
 * A catalogue of blocks usable as cell items. Each constant stores a primary material id, an
 * optional secondary id, a structure type and a secondary block data value. Most constants pass
 * only the primary id and get EnumCellStructureType.NORMAL with no secondary material. Fences,
 * panes, walls and a few others name a secondary material and a FULL_UPDOWN, FULL_UPDOWN_FULL or
 * H_EGG structure. Ids are kept as ints and turned back into Material each time a getter is
 * called, and getByMaterial maps a Material back to the constant with the same name.
 */
package es.zalmetro.skywars.enums;

import org.bukkit.Material;

public enum EnumCellItem {
    STONE(Material.STONE.getId()),
    GRASS(Material.GRASS.getId()),
    DIRT(Material.DIRT.getId()),
    COBBLESTONE(Material.COBBLESTONE.getId()),
    WOOD(Material.WOOD.getId()),
    BEDROCK(Material.BEDROCK.getId()),
    GOLD_ORE(Material.GOLD_ORE.getId()),
    IRON_ORE(Material.IRON_ORE.getId()),
    COAL_ORE(Material.COAL_ORE.getId()),
    LOG(Material.LOG.getId()),
    LEAVES(Material.LEAVES.getId()),
    SPONGE(Material.SPONGE.getId()),
    GLASS(Material.GLASS.getId()),
    LAPIS_ORE(Material.LAPIS_ORE.getId()),
    LAPIS_BLOCK(Material.LAPIS_BLOCK.getId()),
    DISPENSER(Material.DISPENSER.getId()),
    SANDSTONE(Material.SANDSTONE.getId()),
    NOTE_BLOCK(Material.NOTE_BLOCK.getId()),
    BED_BLOCK(Material.BED_BLOCK.getId()),
    PISTON_STICKY_BASE(Material.PISTON_STICKY_BASE.getId()),
    PISTON_BASE(Material.PISTON_BASE.getId()),
    PISTON_EXTENSION(Material.PISTON_EXTENSION.getId()),
    WOOL(Material.WOOL.getId()),
    GOLD_BLOCK(Material.GOLD_BLOCK.getId()),
    IRON_BLOCK(Material.IRON_BLOCK.getId()),
    DOUBLE_STEP(Material.DOUBLE_STEP.getId()),
    STEP(Material.STEP.getId()),
    BRICK(Material.BRICK.getId()),
    TNT(Material.TNT.getId()),
    BOOKSHELF(Material.BOOKSHELF.getId()),
    MOSSY_COBBLESTONE(Material.MOSSY_COBBLESTONE.getId()),
    OBSIDIAN(Material.OBSIDIAN.getId()),
    MOB_SPAWNER(Material.MOB_SPAWNER.getId()),
    WOOD_STAIRS(Material.WOOD_STAIRS.getId()),
    CHEST(Material.CHEST.getId()),
    DIAMOND_ORE(Material.DIAMOND_ORE.getId()),
    DIAMOND_BLOCK(Material.DIAMOND_BLOCK.getId()),
    WORKBENCH(Material.WORKBENCH.getId()),
    SOIL(Material.SOIL.getId()),
    FURNACE(Material.FURNACE.getId()),
    BURNING_FURNACE(Material.BURNING_FURNACE.getId()),
    COBBLESTONE_STAIRS(Material.COBBLESTONE_STAIRS.getId()),
    REDSTONE_ORE(Material.REDSTONE_ORE.getId()),
    GLOWING_REDSTONE_ORE(Material.GLOWING_REDSTONE_ORE.getId()),
    /**
     * Example of the three-argument form: SNOW keeps SNOW as mat1, SNOW_BLOCK as mat2 and
     * FULL_UPDOWN_FULL as its type, with secBlockData left at -1.
     */
    SNOW(Material.SNOW.getId(), Material.SNOW_BLOCK.getId(), EnumCellStructureType.FULL_UPDOWN_FULL),
    ICE(Material.ICE.getId()),
    SNOW_BLOCK(Material.SNOW_BLOCK.getId()),
    CACTUS(Material.CACTUS.getId()),
    CLAY(Material.CLAY.getId()),
    JUKEBOX(Material.JUKEBOX.getId()),
    FENCE(Material.FENCE.getId(), Material.WOOD.getId(), EnumCellStructureType.FULL_UPDOWN),
    PUMPKIN(Material.PUMPKIN.getId()),
    NETHERRACK(Material.NETHERRACK.getId()),
    SOUL_SAND(Material.SOUL_SAND.getId()),
    GLOWSTONE(Material.GLOWSTONE.getId()),
    JACK_O_LANTERN(Material.JACK_O_LANTERN.getId()),
    CAKE_BLOCK(Material.CAKE_BLOCK.getId()),
    STAINED_GLASS(Material.STAINED_GLASS.getId()),
    MONSTER_EGGS(Material.MONSTER_EGGS.getId()),
    SMOOTH_BRICK(Material.SMOOTH_BRICK.getId()),
    HUGE_MUSHROOM_1(Material.HUGE_MUSHROOM_1.getId()),
    HUGE_MUSHROOM_2(Material.HUGE_MUSHROOM_2.getId()),
    IRON_FENCE(Material.IRON_FENCE.getId(), Material.IRON_BLOCK.getId(), EnumCellStructureType.FULL_UPDOWN_FULL),
    THIN_GLASS(Material.THIN_GLASS.getId(), Material.GLASS.getId(), EnumCellStructureType.FULL_UPDOWN),
    MELON_BLOCK(Material.MELON_BLOCK.getId()),
    BRICK_STAIRS(Material.BRICK_STAIRS.getId()),
    SMOOTH_STAIRS(Material.SMOOTH_STAIRS.getId()),
    MYCEL(Material.MYCEL.getId()),
    NETHER_BRICK(Material.NETHER_BRICK.getId()),
    NETHER_FENCE(Material.NETHER_FENCE.getId(), Material.NETHER_BRICK.getId(), EnumCellStructureType.FULL_UPDOWN_FULL),
    NETHER_BRICK_STAIRS(Material.NETHER_BRICK_STAIRS.getId()),
    ENCHANTMENT_TABLE(Material.ENCHANTMENT_TABLE.getId()),
    BREWING_STAND(Material.BREWING_STAND.getId(), Material.SOUL_SAND.getId(), EnumCellStructureType.FULL_UPDOWN_FULL),
    CAULDRON(Material.CAULDRON.getId()),
    ENDER_PORTAL_FRAME(Material.ENDER_PORTAL_FRAME.getId()),
    ENDER_STONE(Material.ENDER_STONE.getId()),
    REDSTONE_LAMP_OFF(Material.REDSTONE_LAMP_OFF.getId()),
    REDSTONE_LAMP_ON(Material.REDSTONE_LAMP_ON.getId()),
    WOOD_DOUBLE_STEP(Material.WOOD_DOUBLE_STEP.getId()),
    WOOD_STEP(Material.WOOD_STEP.getId()),
    SANDSTONE_STAIRS(Material.SANDSTONE_STAIRS.getId()),
    EMERALD_ORE(Material.EMERALD_ORE.getId()),
    ENDER_CHEST(Material.ENDER_CHEST.getId()),
    EMERALD_BLOCK(Material.EMERALD_BLOCK.getId()),
    SPRUCE_WOOD_STAIRS(Material.SPRUCE_WOOD_STAIRS.getId()),
    BIRCH_WOOD_STAIRS(Material.BIRCH_WOOD_STAIRS.getId()),
    JUNGLE_WOOD_STAIRS(Material.JUNGLE_WOOD_STAIRS.getId()),
    COMMAND(Material.COMMAND.getId()),
    BEACON(Material.BEACON.getId()),
    COBBLE_WALL(Material.COBBLE_WALL.getId(), Material.COBBLESTONE.getId(), EnumCellStructureType.FULL_UPDOWN_FULL),
    SKULL(Material.SKULL.getId()),
    ANVIL(Material.ANVIL.getId(), Material.IRON_BLOCK.getId(), EnumCellStructureType.FULL_UPDOWN_FULL),
    /**
     * The only constant using the four-argument constructor: its secondary material is
     * STAINED_GLASS_PANE with block data 14, while every other constant keeps -1.
     */
    REDSTONE_BLOCK(Material.REDSTONE_BLOCK.getId(), Material.STAINED_GLASS_PANE.getId(), EnumCellStructureType.FULL_UPDOWN, 14),
    QUARTZ_ORE(Material.QUARTZ_ORE.getId()),
    HOPPER(Material.HOPPER.getId()),
    QUARTZ_BLOCK(Material.QUARTZ_BLOCK.getId()),
    QUARTZ_STAIRS(Material.QUARTZ_STAIRS.getId()),
    DROPPER(Material.DROPPER.getId()),
    STAINED_CLAY(Material.STAINED_CLAY.getId()),
    STAINED_GLASS_PANE(Material.STAINED_GLASS_PANE.getId(), Material.STAINED_GLASS.getId(), EnumCellStructureType.FULL_UPDOWN),
    LEAVES_2(Material.LEAVES_2.getId()),
    LOG_2(Material.LOG_2.getId()),
    ACACIA_STAIRS(Material.ACACIA_STAIRS.getId()),
    DARK_OAK_STAIRS(Material.DARK_OAK_STAIRS.getId()),
    SLIME_BLOCK(Material.SLIME_BLOCK.getId()),
    BARRIER(Material.BARRIER.getId()),
    PRISMARINE(Material.PRISMARINE.getId()),
    SEA_LANTERN(Material.SEA_LANTERN.getId()),
    HAY_BLOCK(Material.HAY_BLOCK.getId()),
    HARD_CLAY(Material.HARD_CLAY.getId()),
    COAL_BLOCK(Material.COAL_BLOCK.getId()),
    PACKED_ICE(Material.PACKED_ICE.getId()),
    RED_SANDSTONE(Material.RED_SANDSTONE.getId()),
    RED_SANDSTONE_STAIRS(Material.RED_SANDSTONE_STAIRS.getId()),
    DOUBLE_STONE_SLAB2(Material.DOUBLE_STONE_SLAB2.getId()),
    STONE_SLAB2(Material.STONE_SLAB2.getId()),
    SPRUCE_FENCE(Material.SPRUCE_FENCE.getId(), Material.WOOD.getId(), EnumCellStructureType.FULL_UPDOWN),
    BIRCH_FENCE(Material.BIRCH_FENCE.getId(), Material.WOOD.getId(), EnumCellStructureType.FULL_UPDOWN),
    JUNGLE_FENCE(Material.JUNGLE_FENCE.getId(), Material.WOOD.getId(), EnumCellStructureType.FULL_UPDOWN),
    DARK_OAK_FENCE(Material.DARK_OAK_FENCE.getId(), Material.WOOD.getId(), EnumCellStructureType.FULL_UPDOWN),
    ACACIA_FENCE(Material.ACACIA_FENCE.getId(), Material.WOOD.getId(), EnumCellStructureType.FULL_UPDOWN),
    /**
     * END_ROD and the constants after it, up to STRUCTURE_BLOCK, give raw numeric ids instead of
     * reading them from Material; getMat1 resolves them with Material.getMaterial, which returns
     * null when no Material has that id.
     */
    END_ROD(198, Material.STAINED_GLASS.getId(), EnumCellStructureType.H_EGG),
    PURPUR_BLOCK(201),
    PURPUR_PILLAR(202),
    PURPUR_STAIRS(203),
    PURPUR_DOUBLE_SLAB(204),
    PURPUR_SLAB(205),
    END_BRICKS(206),
    GRASS_PATH(208),
    COMMAND_REPEATING(210),
    COMMAND_CHAIN(211),
    STRUCTURE_BLOCK(255),
    /**
     * The _ITEM constants hold the same ids as BREWING_STAND, CAULDRON and SKULL, so getMat1
     * returns the same Material for both; getByMaterial tells them apart only by name.
     */
    BREWING_STAND_ITEM(Material.BREWING_STAND.getId(), Material.SOUL_SAND.getId(), EnumCellStructureType.FULL_UPDOWN_FULL),
    CAULDRON_ITEM(Material.CAULDRON.getId()),
    SKULL_ITEM(Material.SKULL.getId());

    /**
     * The structure used for this item, which is NORMAL for every one-argument constant.
     */
    private EnumCellStructureType type;
    /**
     * The primary material id, turned into a Material by getMat1.
     */
    private int mat1;
    /**
     * The secondary material id, which is 0 when the constant names none.
     */
    private int mat2;
    /**
     * The data value for the secondary block; it is -1 unless the four-argument constructor sets
     * it.
     */
    private int secBlockData;

    /**
     * The one-argument form gives a NORMAL structure, no secondary material (0) and secBlockData
     * -1.
     */
    EnumCellItem(int mat1){
        this.type = EnumCellStructureType.NORMAL;
        this.mat1 = mat1;
        this.mat2 = 0;
        this.secBlockData = -1;
    }

    /**
     * Sets a structure type without a secondary material; mat2 stays 0 and secBlockData -1.
     */
    EnumCellItem(int mat1, EnumCellStructureType type){
        this.type = type;
        this.mat1 = mat1;
        this.mat2 = 0;
        this.secBlockData = -1;
    }

    /**
     * Sets both materials and the structure type, leaving secBlockData at -1.
     */
    EnumCellItem(int mat1, int mat2, EnumCellStructureType type){
        this.type = type;
        this.mat1 = mat1;
        this.mat2 = mat2;
        this.secBlockData = -1;
    }

    /**
     * The only form that sets secBlockData explicitly.
     */
    EnumCellItem(int mat1, int mat2, EnumCellStructureType type, int secBlockData){
        this.type = type;
        this.mat1 = mat1;
        this.mat2 = mat2;
        this.secBlockData = secBlockData;
    }

    /**
     * @return the type
     */
    public EnumCellStructureType getType() {
        return type;
    }

    /**
     * @return The second block data
     */
    public int getSecBlockData(){
        return secBlockData;
    }

    /**
     * Resolves mat2 on every call; constants without a secondary material hold 0 here, so the
     * lookup uses that id, and getType shows whether a second block applies.
     */
    public Material getMat2(){
        return Material.getMaterial(mat2);
    }

    /**
     * @return the mat1
     */
    public Material getMat1() {
        // Resolves the stored id through Material.getMaterial on every call.
        return Material.getMaterial(mat1);
    }

    /**
     * A linear scan comparing constant names with the Material's name exactly, so Material.STONE
     * gives STONE. It returns null for a Material with no entry here and throws if mat is null.
     */
    public static EnumCellItem getByMaterial(Material mat){
        for(EnumCellItem item : values()){
            if(item.name().equals(mat.name())){
                return item;
            }
        }
        return null;
    }

}
