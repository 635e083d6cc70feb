package org.bukkit.block;

/** Stand-in for the Minecraft server's API (Bukkit): the state of a sign block (four text lines). */
public interface Sign extends BlockState {
	String[] getLines();

	String getLine(int index) throws IndexOutOfBoundsException;

	void setLine(int index, String line) throws IndexOutOfBoundsException;
}
