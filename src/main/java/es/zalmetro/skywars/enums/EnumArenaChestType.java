/*
 * Lists the three chest types an arena can be set to.
 */
package es.zalmetro.skywars.enums;

public enum EnumArenaChestType {
    BASIC, NORMAL, OP;
}
