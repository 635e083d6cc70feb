/*
 * Converts a FireworkEffect to a dash-separated string of type, flicker, trail, comma-joined
 * colors and comma-joined fade colors, and back. Each color goes through the serializer
 * Serializers gives for Color, and lists of them through Serializers.deserializeList. Any
 * exception while parsing returns whatever a bare builder builds.
 */
package es.zalmetro.skywars.serializers;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;

public class FireworkEffectSerializer implements Serializer<FireworkEffect> {
    @Override
    public String serialize(FireworkEffect effect) {
        // The type is written by its enum name, which valueOf reads back.
        String string = effect.getType()+"-"+effect.hasFlicker()+"-"+effect.hasTrail();
        String colors = "";
        String fade = "";
        Serializer<Color> serializer = Serializers.getSerializer(Color.class);
        for(Color color:effect.getColors()){
            // Each color is prefixed with a comma and replaceFirst strips the leading one, so
            // colors A and B give ",A,B" and then "A,B".
            colors+=","+serializer.serialize(color);
        }
        string+="-"+colors.replaceFirst(",", "");
        for(Color color:effect.getFadeColors()){
            fade+=","+serializer.serialize(color);
        }
        string+="-"+fade.replaceFirst(",", "");
        return string;
    }

    @Override
    public FireworkEffect deserialize(String s) {
        try {

            // Fields are split in the order serialize() writes them: type, flicker, trail, colors,
            // fades. The limit -1 keeps an empty last field (an effect without fade colors).
            String parts[]=s.split("-", -1);
            FireworkEffect.Builder builder = FireworkEffect.builder().with(FireworkEffect.Type.valueOf(parts[0])).withColor(
                    Serializers.deserializeList(Arrays.asList(parts[3].split(",")), Color.class)
            ).withFade(
                    Serializers.deserializeList(Arrays.asList(parts[4].split(",")), Color.class)
            );
            // parseBoolean is true only for "true" in any case, so any other text leaves flicker
            // off.
            if(Boolean.parseBoolean(parts[1])){
                builder.withFlicker();
            }
            // Same rule for trail, read from the third field.
            if(Boolean.parseBoolean(parts[2])){
                builder.withTrail();
            }
            return builder.build();
        }catch (Exception e){
            return FireworkEffect.builder().build();
        }
    }
}
