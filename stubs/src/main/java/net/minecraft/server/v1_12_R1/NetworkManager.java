package net.minecraft.server.v1_12_R1;

import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.embedded.EmbeddedChannel;

/**
 * Stand-in for the Minecraft server's internals (NMS): a player's network connection over a netty channel (an
 * embedded one: no socket). Its pipeline ends with "packet_handler", as on a real server, so handlers that plugins put
 * before it see the packets going out (write). What leaves the pipeline is what the
 * client gets: it goes to the Client given.
 */
public class NetworkManager {

	/** Receives the packets that went through the whole pipeline. */
	public interface Client {
		void receive(Object packet);
	}

	private final Channel channel;
	private final Client client;

	public NetworkManager(Client client) {
		this.client = client;
		EmbeddedChannel embedded = new EmbeddedChannel();
		embedded.pipeline().addLast("packet_handler", new PacketHandler());
		this.channel = embedded;
	}

	/** Writes the packet into the channel; what comes out at the other end reaches the client. */
	public synchronized void sendPacket(Packet packet) {
		if (!channel.isOpen()) return;
		channel.writeAndFlush(packet);
		EmbeddedChannel embedded = (EmbeddedChannel) channel;
		Object out;
		while ((out = embedded.readOutbound()) != null) client.receive(out);
	}

	/** The player left: the channel closes and nothing more is sent. */
	public synchronized void close() {
		channel.close();
	}

	/** The last handler of the pipeline: passes writes on. */
	private final class PacketHandler extends ChannelDuplexHandler {
	}
}
