package org.bukkit.craftbukkit.v1_12_R1.block;

import org.bukkit.block.Sign;

/** Stand-in for the Minecraft server (CraftBukkit): the state of a sign; its four lines go to the world on update. */
public class CraftSign extends CraftBlockState implements Sign {
	private final String[] lines = new String[4];

	public CraftSign(CraftBlock block) {
		super(block);
		CraftTile tile = block.getTile();
		for (int i = 0; i < 4; i++) {
			lines[i] = tile == null ? "" : tile.getLines()[i];
		}
	}

	@Override
	public String[] getLines() {
		return lines;
	}

	@Override
	public String getLine(int index) throws IndexOutOfBoundsException {
		return lines[index];
	}

	@Override
	public void setLine(int index, String line) throws IndexOutOfBoundsException {
		lines[index] = line == null ? "" : line;
	}

	@Override
	protected void applyTo(CraftTile tile) {
		if (tile.getKind() == CraftTile.Kind.SIGN) {
			for (int i = 0; i < 4; i++) {
				tile.getLines()[i] = lines[i] == null ? "" : lines[i];
			}
		}
	}
}
