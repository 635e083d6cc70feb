/*
 * Writes a banner pattern as color name, a dash and pattern type name, and reads it back with
 * valueOf; a missing part or unknown name yields a black BASE pattern.
 */
package es.zalmetro.skywars.serializers;

import org.bukkit.DyeColor;
import org.bukkit.block.banner.Pattern;
import org.bukkit.block.banner.PatternType;

public class PatternSerializer implements Serializer<Pattern> {
    @Override
    public String serialize(Pattern pattern) {
        return pattern.getColor()+"-"+pattern.getPattern();
    }

    @Override
    public Pattern deserialize(String s) {
        // Splitting on "-" needs both enum names free of dashes.
        String[] parts=s.split("-");
        try {
            return new Pattern(DyeColor.valueOf(parts[0]),PatternType.valueOf(parts[1]));
        }catch (Exception e){
            return new Pattern(DyeColor.BLACK,PatternType.BASE);
        }
    }
}
