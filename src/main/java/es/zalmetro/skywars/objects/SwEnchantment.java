package es.zalmetro.skywars.objects;

import java.lang.reflect.Field;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentTarget;
import org.bukkit.inventory.ItemStack;

/**
 * Enchantment that does nothing: it only makes an item glow (selected kit, active arrow trail,
 * voted option...). It is put on items at level 0 and fits any item, so both addEnchantment and
 * addUnsafeEnchantment accept it. Every instance has the same unused id, so they are all equal,
 * and the id is registered once so that items carrying it can be read back.
 */
public class SwEnchantment extends Enchantment {

	/**
	 * An id no vanilla enchantment uses.
	 */
	public static final int ID = 120;

	static {
		register();
	}

	public SwEnchantment() {
		super(ID);
	}

	/**
	 * Bukkit only takes new enchantments while its registry is open, so the flag is opened for
	 * this one registration and put back as it was.
	 */
	private static void register() {
		if (Enchantment.getById(ID) != null) return;
		try {
			Field field = Enchantment.class.getDeclaredField("acceptingNew");
			field.setAccessible(true);
			boolean old = field.getBoolean(null);
			field.setBoolean(null, true);
			try {
				Enchantment.registerEnchantment(new SwEnchantment());
			} finally {
				field.setBoolean(null, old);
			}
		} catch (Exception e) {
			// Without registration the glow still shows on items that are not read back.
		}
	}

	@Override
	public String getName() {
		return "SKYWARS_GLOW";
	}

	@Override
	public int getMaxLevel() {
		return 10;
	}

	@Override
	public int getStartLevel() {
		return 0;
	}

	public EnchantmentTarget getItemTarget() {
		return EnchantmentTarget.ALL;
	}

	public boolean conflictsWith(Enchantment other) {
		return false;
	}

	@Override
	public boolean canEnchantItem(ItemStack item) {
		return true;
	}

	public boolean isTreasure() {
		return false;
	}

	public boolean isCursed() {
		return false;
	}
}
