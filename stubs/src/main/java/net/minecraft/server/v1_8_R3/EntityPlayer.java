// Stand-in for Minecraft 1.8.8's server (NMS) EntityPlayer: what CraftPlayer.getHandle() gives.
package net.minecraft.server.v1_8_R3;

public class EntityPlayer {
	public final PlayerConnection playerConnection;

	public EntityPlayer(String name) {
		playerConnection = new PlayerConnection(name);
	}
}
