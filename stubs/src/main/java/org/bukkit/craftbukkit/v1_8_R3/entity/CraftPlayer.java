// Stand-in for CraftBukkit 1.8.8's player: it prints what its client would show of it (position, whom it sees,
// flight, list name, opened inventories); its connection (getHandle()) prints the chat and action bar.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryPlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

public class CraftPlayer implements Player {
	private final CraftServer server;
	private final String name;
	private final boolean moderator;
	private final InetSocketAddress address;
	private final EntityPlayer handle;
	private final CraftInventoryPlayer inventory;
	private final Set<Player> hidden = new HashSet<>();
	private volatile Location location;
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean allowFlight;
	private boolean flying;
	private double health = 20;
	private int foodLevel = 20;
	private int noDamageTicks;

	public CraftPlayer(CraftServer server, String name, boolean moderator, InetSocketAddress address, Location location) {
		this.server = server;
		this.name = name;
		this.moderator = moderator;
		this.address = address;
		this.location = location;
		handle = new EntityPlayer(name);
		inventory = new CraftInventoryPlayer(name);
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		for (String line : message.split("\n")) {
			handle.playerConnection.sendPacket(new PacketPlayOutChat(() -> line, (byte) 0));
		}
	}

	/** Moderators are given proxymod.moderator. */
	@Override
	public boolean hasPermission(String permission) {
		return moderator && permission.equals("proxymod.moderator");
	}

	@Override
	public Location getLocation() {
		return location;
	}

	@Override
	public boolean teleport(Location location) {
		// No PlayerTeleportEvent is fired here, whereas Bukkit fires one and a cancelled event
		// keeps the player in place.
		this.location = location;
		System.out.println(name + " is at " + location);
		return true;
	}

	@Override
	public boolean isOnGround() {
		// Derived from flight here, while Bukkit reports the ground state that the client sent.
		return !flying;
	}

	@Override
	public void hidePlayer(Player player) {
		if (player != this && hidden.add(player)) {
			System.out.println(name + " no longer sees " + player.getName());
		}
	}

	@Override
	public void showPlayer(Player player) {
		if (hidden.remove(player)) {
			System.out.println(name + " sees " + player.getName() + " again");
		}
	}

	@Override
	public boolean canSee(Player player) {
		return !hidden.contains(player);
	}

	@Override
	public void setGameMode(GameMode mode) {
		gameMode = mode;
	}

	@Override
	public void setNoDamageTicks(int ticks) {
		noDamageTicks = ticks;
	}

	@Override
	public void setAllowFlight(boolean flight) {
		allowFlight = flight;
		if (!flight) {
			setFlying(false);
		}
	}

	@Override
	public void setFlying(boolean value) {
		if (value && !allowFlight) {
			throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
		}
		if (value != flying) {
			System.out.println(name + (value ? " flies" : " stops flying"));
		}
		flying = value;
	}

	@Override
	public double getHealth() {
		return health;
	}

	@Override
	public void setHealth(double health) {
		// Any value is accepted here, where Bukkit throws IllegalArgumentException outside 0 to
		// the player's maximum health.
		this.health = health;
	}

	@Override
	public void setFoodLevel(int value) {
		foodLevel = value;
	}

	@Override
	public String getDisplayName() {
		return name;
	}

	@Override
	public void setPlayerListName(String name) {
		System.out.println(this.name + " is listed as " + name.replaceAll("§.", ""));
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	@Override
	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	@Override
	public InventoryView openInventory(Inventory inventory) {
		System.out.println(name + " opens " + inventory);
		// Gives null here, where Bukkit returns the view of the opened inventory.
		return null;
	}

	@Override
	public InetSocketAddress getAddress() {
		return address;
	}

	@Override
	public void sendPluginMessage(Plugin source, String channel, byte[] message) {
		server.sendPluginMessage(this, channel, message);
	}
}
