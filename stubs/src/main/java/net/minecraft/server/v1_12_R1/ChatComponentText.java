package net.minecraft.server.v1_12_R1;

/** Stand-in for the Minecraft server's internals (NMS): a chat component of plain text (colour codes kept). */
public class ChatComponentText implements IChatBaseComponent {

	private final String text;

	public ChatComponentText(String text) {
		this.text = text == null ? "" : text;
	}

	@Override
	public String toPlainText() {
		return text;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ChatComponentText && ((ChatComponentText) o).text.equals(text);
	}

	@Override
	public int hashCode() {
		return text.hashCode();
	}

	@Override
	public String toString() {
		return "TextComponent{text='" + text + "'}";
	}
}
