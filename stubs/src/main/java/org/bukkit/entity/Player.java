// Stand-in for Bukkit 1.8.8's Player: the members ProxyMod calls.
package org.bukkit.entity;

import java.net.InetSocketAddress;

import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

public interface Player extends Entity, CommandSender, OfflinePlayer {
	void hidePlayer(Player player);

	void showPlayer(Player player);

	boolean canSee(Player player);

	void setGameMode(GameMode mode);

	void setNoDamageTicks(int ticks);

	void setAllowFlight(boolean flight);

	void setFlying(boolean value);

	double getHealth();

	void setHealth(double health);

	void setFoodLevel(int value);

	String getDisplayName();

	void setPlayerListName(String name);

	PlayerInventory getInventory();

	ItemStack getItemInHand();

	InventoryView openInventory(Inventory inventory);

	InetSocketAddress getAddress();

	void sendPluginMessage(Plugin source, String channel, byte[] message);
}
