// Stand-in for Bukkit 1.8.8's ItemMeta.
package org.bukkit.inventory.meta;

import org.bukkit.enchantments.Enchantment;

public interface ItemMeta {
	String getDisplayName();

	void setDisplayName(String name);

	boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);
}
