package net.minecraft.server.v1_12_R1;

/** Stand-in for the Minecraft server's internals (NMS): a kind of block, by legacy id and registry name. */
public class Block {

	private final int id;
	private final String name;

	public Block(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "Block{minecraft:" + name + "}";
	}
}
