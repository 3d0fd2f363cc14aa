// Stand-in for Minecraft 1.8.8's server (NMS) PacketPlayOutChat: type 0 is chat, type 2 the action bar.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutChat implements Packet {
	final IChatBaseComponent a;
	final byte b;

	public PacketPlayOutChat(IChatBaseComponent a, byte b) {
		this.a = a;
		this.b = b;
	}
}
