package net.minecraft.server.v1_12_R1;

/** Stand-in for the Minecraft server's internals (NMS): one value of an NBT tree; toString gives the game's text form. */
public abstract class NBTBase {

	public abstract byte getTypeId();

	public abstract NBTBase clone();
}
