package net.minecraft.server.v1_12_R1;

/** Stand-in for the Minecraft server's internals (NMS): a sign's four lines, and whether a player may edit them. */
public class TileEntitySign extends TileEntity {

	public final IChatBaseComponent[] lines = new IChatBaseComponent[] { new ChatComponentText(""), new ChatComponentText(""),
			new ChatComponentText(""), new ChatComponentText("") };
	public boolean isEditable = true;

	public TileEntitySign(World world, BlockPosition position, String[] text) {
		super(world, position);
		for (int i = 0; i < 4 && text != null && i < text.length; i++) lines[i] = new ChatComponentText(text[i]);
	}
}
