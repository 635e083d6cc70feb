package net.minecraft.server.v1_12_R1;

/** Stand-in for the Minecraft server's internals (NMS): a kind of block, by registry name. */
public class Block {

	private final String name;

	public Block(String name) {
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
