// Stand-in for CraftBukkit 1.8.8's item meta: display name and enchantments.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftMetaItem implements ItemMeta {
	private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
	private String displayName;

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public void setDisplayName(String name) {
		displayName = name;
	}

	@Override
	public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
		// Ignores ignoreLevelRestriction, whereas Bukkit returns false for an out-of-range level
		// unless it is set.
		return !Integer.valueOf(level).equals(enchantments.put(ench, level));
	}

	@Override
	public String toString() {
		return (displayName == null ? "" : "\"" + displayName.replaceAll("§.", "") + "\"") + (enchantments.isEmpty() ? "" : " " + enchantments);
	}
}
