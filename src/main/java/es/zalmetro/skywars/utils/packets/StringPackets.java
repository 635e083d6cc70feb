package es.zalmetro.skywars.utils.packets;

/**
 * Text for the server's packets.
 */
public class StringPackets {

	/**
	 * A chat component (IChatBaseComponent) holding the text as it is; colour codes (§) are kept
	 * and shown by the client. null gives an empty component; null is returned only if the server
	 * has no ChatComponentText.
	 */
	public static Object toIChatBaseComponent(String text) {
		try {
			return PacketUtils.getNMSClass("ChatComponentText").getConstructor(String.class).newInstance(text == null ? "" : text);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
