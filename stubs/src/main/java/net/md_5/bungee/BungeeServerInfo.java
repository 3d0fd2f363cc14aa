// Stand-in for BungeeCord's ServerInfo and the Server connection to it: what is sent to it goes to that game server.
package net.md_5.bungee;

import java.util.function.Consumer;

import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.Server;

public class BungeeServerInfo {
	final ServerInfo info = BungeeCord.of(ServerInfo.class, this);
	final Server server = BungeeCord.of(Server.class, this);
	final Consumer<Object[]> game;
	private final String name;

	BungeeServerInfo(String name, Consumer<Object[]> game) {
		this.name = name;
		this.game = game;
	}

	public String getName() {
		return name;
	}

	public ServerInfo getInfo() {
		return info;
	}

	public void sendData(String channel, byte[] data) {
		game.accept(new Object[] {"data", channel, data});
	}
}
