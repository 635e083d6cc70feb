package net.minecraft.server.v1_12_R1;

/** Stand-in for the Minecraft server's internals (NMS): a chat text component. */
public interface IChatBaseComponent {

	/** The text with its colour codes, as the client shows it. */
	String toPlainText();
}
