/*
 * Stores an ItemFlag by its enum name; an unknown name reads back as HIDE_UNBREAKABLE instead of
 * throwing.
 */
package es.zalmetro.skywars.serializers;

import org.bukkit.inventory.ItemFlag;

public class FlagSerializer implements Serializer<ItemFlag> {
    @Override
    public String serialize(ItemFlag itemFlag) {
        return itemFlag.toString();
    }

    @Override
    public ItemFlag deserialize(String s) {
        try {
            return ItemFlag.valueOf(s);
        }catch (Exception e){
            return ItemFlag.HIDE_UNBREAKABLE;
        }
    }
}
