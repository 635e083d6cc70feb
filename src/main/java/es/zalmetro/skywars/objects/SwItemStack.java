/*
 * Describes one candidate chest item: a stack template, an amount range, a percentage chance and a
 * maxItems value. isInThisSlot rolls the chance, and getRandomItemStack copies the template with
 * an amount drawn from the range.
 */
package es.zalmetro.skywars.objects;

import java.util.Random;

import org.bukkit.inventory.ItemStack;

public class SwItemStack {

    private ItemStack bukkitItem;
    private int minAmount;
    private int maxAmount;
    private int maxItems;
    private double percent;

    public SwItemStack(ItemStack bukkitItem, int minAmount, int maxAmount, double percent, int maxItems) {
        this.bukkitItem = bukkitItem;
        // Zero amounts become 1, and a maxItems below 1 becomes 1; negative amounts are kept as
        // given.
        this.minAmount = minAmount == 0 ? 1 : minAmount;
        this.maxAmount = maxAmount == 0 ? 1 : maxAmount;
        this.maxItems = maxItems < 1 ? 1 : maxItems;
        this.percent = percent;
    }

    public ItemStack getBukkitItem() {
        return bukkitItem.clone();
    }

    public void setBukkitItem(ItemStack bukkitItem) {
        this.bukkitItem = bukkitItem;
    }

    public int getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(int minAmount) {
        this.minAmount = minAmount == 0 ? 1 : minAmount;
        // The check uses the requested value: if it exceeds the current maximum, the minimum is
        // set to that maximum. For example, a max of 4 and a request of 6 give a min of 4.
        if (maxAmount < minAmount) {
            this.minAmount = maxAmount;
        }
    }

    public int getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(int maxAmount) {
        this.maxAmount = maxAmount == 0 ? 1 : maxAmount;
        // Likewise, a requested maximum below the minimum is raised to it: a min of 3 and a
        // request of 0 give a max of 3.
        if (maxAmount < minAmount) {
            this.maxAmount = minAmount;
        }
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public boolean isInThisSlot() {
        Random random = new Random();
        // nextDouble lies in [0, 1), so a percent of 25 passes about a quarter of the time, 0
        // never passes, and 100 or more always passes.
        return random.nextDouble() * 100 < percent;
    }

    public int getMaxItems() {
        return maxItems;
    }

    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    public ItemStack getRandomItemStack() {
        ItemStack is = bukkitItem.clone();
        Random random = new Random();
        int amount;
        // The range is inclusive. With min 2 and max 5, nextInt(4) gives 0 to 3, and adding 2
        // gives 2 to 5. When max is not above min, the amount is min.
        if (maxAmount <= minAmount) amount = minAmount;
        else amount = random.nextInt(maxAmount + 1 - minAmount) + minAmount;
        is.setAmount(amount);
        return is;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SwItemStack itemStack = (SwItemStack) o;

        // maxItems takes no part in equality or in the hash.
        if (minAmount != itemStack.minAmount) return false;
        if (maxAmount != itemStack.maxAmount) return false;
        if (Double.compare(itemStack.percent, percent) != 0) return false;
        return bukkitItem.equals(itemStack.bukkitItem);

    }

    @Override
    public int hashCode() {
        int result = bukkitItem.hashCode();
        result = 31 * result + minAmount;
        result = 31 * result + maxAmount;
        long temp;
        temp = Double.doubleToLongBits(percent);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }
}
