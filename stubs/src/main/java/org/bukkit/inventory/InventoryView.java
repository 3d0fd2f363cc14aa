// Stand-in for Bukkit 1.8.8's InventoryView, the handle that openInventory returns (ProxyMod does not use it).
package org.bukkit.inventory;

public abstract class InventoryView {
}
