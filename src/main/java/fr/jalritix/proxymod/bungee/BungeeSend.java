package fr.jalritix.proxymod.bungee;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class BungeeSend {
	
	// Teleports "from" to "to" on to's server
	public static void teleport(ProxiedPlayer from, ProxiedPlayer to) {
		
		to.getServer().sendData(Core.teleportChannel, data("teleport", from.getName(), to.getName()));
		
	}
	
	// The game server moves the second name to the first one: "from" ends at "to"
	public static void teleportTo(ProxiedPlayer from, ProxiedPlayer to) {
		
		to.getServer().sendData(Core.teleportToChannel, data("teleportto", to.getName(), from.getName()));
		
	}
	
	// Turns moderator mode on for the player on that server
	public static void vanish(ProxiedPlayer player, ServerInfo serverInfo) {
		
		serverInfo.sendData(Core.vanishChannel, data("vanish", player.getName()));
		
	}
	
	/**
	 * Each value goes through writeUTF: two length bytes, then modified UTF-8, so "vanish" takes 8
	 * bytes. The game server must read them back in this order.
	 */
	private static byte[] data(String... values) {
		
		ByteArrayDataOutput out = ByteStreams.newDataOutput();
		
		for (String value : values) {
			out.writeUTF(value);
		}
		
		return out.toByteArray();
		
	}
	
}
