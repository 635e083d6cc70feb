/*
 * Describes one purchasable cell design: two block materials with their data values, a price, an
 * id, a name, a menu item and a structure type that builds the cell. Constructors take the
 * materials and data either directly or from item stacks, and generate passes the resolved
 * materials and data to the structure type, which places the cell. Identity rests on the id alone,
 * so two instances with different materials but the same id are equal and hash alike.
 */
package es.zalmetro.skywars.objects;

import es.zalmetro.skywars.enums.EnumCellItem;
import es.zalmetro.skywars.enums.EnumCellStructureType;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class SwCellType {
    private Material material1;
    private Material material2;
    private int data1;
    private int data2;

    private int price;
    private int id;
    private ItemStack displayedItem;
    private String name;

    private EnumCellStructureType structureType;

    @SuppressWarnings("deprecation")
    public SwCellType(ItemStack material1, ItemStack material2, ItemStack displayedItem, int price, int id, String name, EnumCellStructureType structureType) {
        this.price = price;
        this.id = id;
        this.name = name;
        this.structureType = structureType;

        this.displayedItem = displayedItem.clone();

        if (!material1.getType().isBlock()) {
            this.material1 = Material.GLASS;
            this.data1 = 0;
        } else {
            this.material1 = material1.getType();
            this.data1 = material1.getDurability();
        }

        if (!material2.getType().isBlock()) {
            this.material2 = Material.GLASS;
            this.data2 = 0;
        } else {
            this.material2 = material2.getType();
            this.data2 = material2.getDurability();
        }
    }

    public SwCellType(Material material1, Material material2, int data1, int data2, int price, int id, String name, EnumCellStructureType structureType) {
        this.material1 = material1;
        this.material2 = material2;
        this.structureType = structureType;

        this.data1 = data1;
        this.data2 = data2;

        this.price = price;
        this.id = id;
        this.name = name;

        // The menu item defaults to one unit of the first material, with its data as durability.
        this.displayedItem = new ItemStack(material1, 1, (short) data1);
    }

    public SwCellType(Material material1, Material material2, int data1, int data2, ItemStack item, int price, int id, String name, EnumCellStructureType structureType) {
        this.material1 = material1;
        this.material2 = material2;
        this.structureType = structureType;

        this.data1 = data1;
        this.data2 = data2;

        this.price = price;
        this.id = id;
        this.name = name;

        this.displayedItem = item.clone();
    }

    public Material getMaterial1() {
        return material1;
    }

    public void setMaterial1(Material material1) {
        this.material1 = material1;
    }

    public Material getMaterial2() {
        return material2;
    }

    public void setMaterial2(Material material2) {
        this.material2 = material2;
    }

    public int getData1() {
        return data1;
    }

    public void setData1(int data1) {
        this.data1 = data1;
    }

    public int getData2() {
        return data2;
    }

    public void setData2(int data2) {
        this.data2 = data2;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    /**
     * Only a price of exactly zero counts as free; a negative price does not.
     */
    public boolean isFree() {
        return price == 0;
    }

    public EnumCellStructureType getStructureType() {
        return structureType;
    }

    public void setStructureType(EnumCellStructureType structureType) {
        this.structureType = structureType;
    }

    public ItemStack getDisplayedItem() {
        // Returns a copy, so callers can edit the stack without changing the stored one.
        return displayedItem.clone();
    }

    public void setDisplayedItem(ItemStack displayedItem) {
        // A null argument is ignored and the current item is kept.
        if (displayedItem == null) {
            return;
        }
        this.displayedItem = displayedItem.clone();
    }

    @SuppressWarnings("deprecation")
    public void generate(SwCell cell) {
        // Each stored material is mapped through EnumCellItem to the material that is actually
        // placed, and a null mapping falls back to glass. Data values are narrowed to byte, so
        // only values within byte range pass unchanged.
        Material mat1 = EnumCellItem.getByMaterial(material1).getMat1();
        Material mat2 = EnumCellItem.getByMaterial(material2).getMat1();

        structureType.generateCell(mat1 != null ? mat1 : Material.GLASS, mat2 != null ? mat2 : Material.GLASS, (byte) data1, (byte) data2, cell);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        SwCellType that = (SwCellType) o;

        // Equality uses the id only, which matches hashCode.
        return id == that.id;

    }

    @Override
    public int hashCode() {
        return id;
    }
}
