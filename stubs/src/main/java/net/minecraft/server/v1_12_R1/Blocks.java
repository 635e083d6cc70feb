package net.minecraft.server.v1_12_R1;

/** Stand-in for the Minecraft server's internals (NMS): the block kinds the plugin names. */
public final class Blocks {

	public static final Block AIR = new Block(0, "air");
	public static final Block CHEST = new Block(54, "chest");
	public static final Block TRAPPED_CHEST = new Block(146, "trapped_chest");
	public static final Block ENDER_CHEST = new Block(130, "ender_chest");

	private Blocks() {
	}
}
