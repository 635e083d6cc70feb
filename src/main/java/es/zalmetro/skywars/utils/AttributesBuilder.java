/*
 * Sets a player's base attack speed: 100 makes the attack cooldown refill almost at once, and 4 is
 * the vanilla player default.
 */
package es.zalmetro.skywars.utils;

import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;

public class AttributesBuilder {

    public static void playerTo18Mode(Player player) {
        player.getAttribute(Attribute.GENERIC_ATTACK_SPEED).setBaseValue(100);
    }

    public static void playerTo19Mode(Player player) {
        player.getAttribute(Attribute.GENERIC_ATTACK_SPEED).setBaseValue(4);
    }

}
