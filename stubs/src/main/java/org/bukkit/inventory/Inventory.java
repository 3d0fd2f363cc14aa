// Stand-in for Bukkit 1.8.8's Inventory.
package org.bukkit.inventory;

public interface Inventory {
	void setItem(int index, ItemStack item);

	void clear();
}
