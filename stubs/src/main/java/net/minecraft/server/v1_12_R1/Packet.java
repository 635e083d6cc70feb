package net.minecraft.server.v1_12_R1;

/** Stand-in for the Minecraft server's internals (NMS): a packet the server sends to a client. */
public interface Packet {
}
