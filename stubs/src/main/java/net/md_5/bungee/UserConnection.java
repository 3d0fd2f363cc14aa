// Stand-in for BungeeCord's connected player: the ProxiedPlayer (and its PendingConnection) that the proxy stand-in
// moves between game servers. Moderators are in the group moderator, which grants proxymod.moderator.
package net.md_5.bungee;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.ServerConnectedEvent;

public class UserConnection {
	final ProxiedPlayer api = BungeeCord.of(ProxiedPlayer.class, this);
	final String name;
	BungeeServerInfo server;
	private final PendingConnection pending = BungeeCord.of(PendingConnection.class, this);
	private final BungeeCord bungee;
	private final boolean moderator;
	private final int spawn;
	private final InetSocketAddress address;

	/** The n-th player to join the network comes from 127.0.0.(n+1) and spawns at a point of its own. */
	UserConnection(BungeeCord bungee, String name, boolean moderator, int n) {
		this.bungee = bungee;
		this.name = name;
		this.moderator = moderator;
		spawn = n;
		address = new InetSocketAddress("127.0.0." + (n + 1), 50000 + n);
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + ChatColor.stripColor(message));
	}

	public Collection<String> getGroups() {
		return moderator ? Arrays.asList("default", "moderator") : Collections.singletonList("default");
	}

	public boolean hasPermission(String permission) {
		return moderator && permission.equals("proxymod.moderator");
	}

	public Server getServer() {
		return server.server;
	}

	public PendingConnection getPendingConnection() {
		return pending;
	}

	public InetSocketAddress getAddress() {
		return address;
	}

	/** In process, no time passes on the wire. */
	public int getPing() {
		return 0;
	}

	/** The client sends no settings here: BungeeCord's answer before it has them. */
	public byte getViewDistance() {
		return 10;
	}

	/** Only clients older than 1.7 are legacy. */
	public boolean isLegacy() {
		return false;
	}

	/** Leaves the old game server, joins the new one, then the proxy fires ServerConnectedEvent. */
	public void connect(ServerInfo target) {
		if (server != null) {
			server.game.accept(new Object[] {"quit", name});
		}
		server = bungee.servers.get(target.getName());
		server.game.accept(new Object[] {"join", name, moderator, address, spawn});
		bungee.getPluginManager().callEvent(new ServerConnectedEvent(api, server.server));
	}
}
