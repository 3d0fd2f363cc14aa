// Stand-in for Minecraft 1.8.8's server (NMS) PlayerConnection: prints the chat packets as the client shows them.
package net.minecraft.server.v1_8_R3;

public class PlayerConnection {
	private final String name;
	private String actionBar;
	private boolean disconnected;

	public PlayerConnection(String name) {
		this.name = name;
	}

	public synchronized void sendPacket(Packet packet) {
		if (disconnected) {
			return;
		}
		PacketPlayOutChat chat = (PacketPlayOutChat) packet;
		String text = chat.a.getText().replaceAll("§.", "");
		if (chat.b != 2) {
			System.out.println("[" + name + "] " + text);
		} else if (!text.equals(actionBar)) {
			actionBar = text;
			System.out.println("[" + name + " action bar] " + text);
		}
	}

	public synchronized void disconnect(String reason) {
		disconnected = true;
	}
}
