package es.zalmetro.skywars.objects;

import es.zalmetro.skywars.resources.ParticleEffect;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * An arrow trail of the extras shop: the particle drawn behind the player's arrows, its shop
 * name, icon and price, and whether it is offered. The id is the particle's id, which is the key
 * in arrows.yml and what players store as owned or selected.
 */
public class ArrowParticle {

	private ParticleEffect effect;
	private String name;
	private ItemStack itemStack;
	private int price;
	private boolean active;

	public ArrowParticle(ParticleEffect effect, String name, ItemStack itemStack, int price, boolean active) {
		this.effect = effect;
		this.name = name;
		setItemStack(itemStack);
		this.price = price;
		this.active = active;
	}

	public int getId() {
		return effect.getId();
	}

	public ParticleEffect getEffect() {
		return effect;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * A copy of the icon, so callers can rename it freely.
	 */
	public ItemStack getItemStack() {
		return itemStack.clone();
	}

	/**
	 * A null or empty item gives an arrow icon.
	 */
	public void setItemStack(ItemStack itemStack) {
		if (itemStack == null || itemStack.getType() == Material.AIR) {
			this.itemStack = new ItemStack(Material.ARROW);
			return;
		}
		this.itemStack = itemStack.clone();
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	/**
	 * Free when the price is 0 or lower.
	 */
	public boolean isFree() {
		return price <= 0;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		return getId() == ((ArrowParticle) o).getId();
	}

	@Override
	public int hashCode() {
		return getId();
	}
}
