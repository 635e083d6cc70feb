/*
 * Builds the arrow particle catalogue from the arrows config. Every particle effect outside the
 * banned list gets default price, active flag, name and item keys, the file is saved with those
 * defaults merged in, and one ArrowParticle is then made per effect from the stored values. save
 * writes a single particle's fields back under the same kind of keys, while the getters hand out
 * either the active subset or the whole set.
 */
package es.zalmetro.skywars.managers;

import es.zalmetro.skywars.objects.ArrowParticle;
import es.zalmetro.skywars.resources.ConfigAccessor;
import es.zalmetro.skywars.resources.ParticleEffect;
import es.zalmetro.skywars.serializers.Serializers;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.inventory.ItemStack;

/**
 * The Class ArrowParticleManager.
 */
public class ArrowParticleManager implements Manager{
	
	/** The particles. */
	private Set<ArrowParticle> particles;
	
	/** The banned effects. */
	private final List<ParticleEffect> bannedEffects = Arrays.asList(
			ParticleEffect.WATER_BUBBLE,
			ParticleEffect.BLOCK_CRACK,
			ParticleEffect.BLOCK_DUST,
			ParticleEffect.MOB_APPEARANCE,
			ParticleEffect.ITEM_TAKE
			);
	
	/* (non-Javadoc)
	 * @see es.zalmetro.skywars.managers.Manager#load()
	 */
	@Override
	public void load() {
		particles = new HashSet<>();
		ConfigAccessor arrows = ManagerUtils.getManager(FileManager.class).getArrows();
		for(ParticleEffect effect : ParticleEffect.values()) {
			if(!bannedEffects.contains(effect)) {
				// Keys are the effect id followed by a field, such as 5.price; addDefault only
				// supplies a value where the file lacks one, so edited entries keep their values.
				arrows.getConfig().addDefault(effect.getId()+".price", 100);
				arrows.getConfig().addDefault(effect.getId()+".active", true);
				// For an effect named A_B the default display name becomes a b.
				arrows.getConfig().addDefault(effect.getId()+".name", effect.getName().toLowerCase().replace("_", " "));
				arrows.getConfig().addDefault(effect.getId()+".item", "QW1vdW50IjE7RU4iO01hdGVyaWFsIjI2MjtEYXRhIjA=");
			}
		}
		// Copying defaults before saving writes the missing keys into the file itself, so the file
		// holds every key the second pass reads.
		arrows.getConfig().options().copyDefaults(true);
		arrows.saveConfig();
		for(ParticleEffect effect : ParticleEffect.values()) {
			if(!bannedEffects.contains(effect)) {
				particles.add(new ArrowParticle(
						effect,
						arrows.getConfig().getString(effect.getId()+".name"),
						Serializers.getSerializer(ItemStack.class).deserialize(arrows.getConfig().getString(effect.getId()+".item")),
						arrows.getConfig().getInt(effect.getId()+".price"),
						arrows.getConfig().getBoolean(effect.getId()+".active")
						)); 
			}
		}
	}
	
	/**
	 * Save.
	 *
	 * @param particle the particle
	 */
	public void save(ArrowParticle particle) {
		ConfigAccessor arrows = ManagerUtils.getManager(FileManager.class).getArrows();
		arrows.getConfig().set(particle.getId()+".price", particle.getPrice());
		arrows.getConfig().set(particle.getId()+".active", particle.isActive());
		arrows.getConfig().set(particle.getId()+".name", particle.getName());
		arrows.getConfig().set(particle.getId()+".item", Serializers.getSerializer(ItemStack.class).serialize(particle.getItemStack()));
		arrows.saveConfig();
	}
	
	/**
	 * Gets the by id.
	 *
	 * @param id the id
	 * @return the by id
	 */
	public ArrowParticle getById(int id) {
		for(ArrowParticle p : particles) {
			if(p.getId()==id) {
				return p;
			}
		}
		return null;
	}
	
	/**
	 * Gets the particles.
	 *
	 * @return the particles
	 */
	public Set<ArrowParticle> getParticles(){
		Set<ArrowParticle> particles = new HashSet<>();
		// Inactive entries stay loaded and reachable through getById and getAllParticles; only
		// this view filters them out.
		particles.addAll(this.particles.stream().filter(ArrowParticle::isActive).collect(Collectors.toSet()));
		return particles;
	}
	
	/**
	 * Gets the all particles.
	 *
	 * @return the all particles
	 */
	public Set<ArrowParticle> getAllParticles(){
		// Returns the manager's own set, so changes made by a caller alter the stored particles.
		return particles;
	}
	
	
	
}
