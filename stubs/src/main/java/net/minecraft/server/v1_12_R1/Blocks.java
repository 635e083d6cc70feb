package net.minecraft.server.v1_12_R1;

/** Stand-in for the Minecraft server's internals (NMS): the block kinds the plugin names. */
public final class Blocks {

	public static final Block CHEST = new Block("chest");

	private Blocks() {
	}
}
