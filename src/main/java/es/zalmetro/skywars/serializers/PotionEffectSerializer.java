/*
 * Encodes a potion effect as amplifier, duration and type name joined by dashes. deserialize
 * passes the parts to PotionEffect in type, duration, amplifier order, and any parse failure gives
 * SPEED for 30 ticks at amplifier 0.
 */
package es.zalmetro.skywars.serializers;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PotionEffectSerializer implements Serializer<PotionEffect> {
    @Override
    public String serialize(PotionEffect effect) {
        // The type is stored by getName, which getByName looks up when reading.
        return effect.getAmplifier()+"-"+effect.getDuration()+"-"+effect.getType().getName();
    }

    @Override
    public PotionEffect deserialize(String s) {
        String[] parts=s.split("-");
        try {
            return new PotionEffect(PotionEffectType.getByName(parts[2]),Integer.parseInt(parts[1]),Integer.parseInt(parts[0]));
        }catch (Exception e){
             return new PotionEffect(PotionEffectType.SPEED,30,0);
        }
    }
}
