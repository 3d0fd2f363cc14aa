// Stand-in for CraftBukkit 1.8.8's player inventory: 36 slots and the held hotbar slot; it prints what is set in it.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.Arrays;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftInventoryPlayer implements PlayerInventory {
	private final String owner;
	private final ItemStack[] items = new ItemStack[36];
	private int held;

	public CraftInventoryPlayer(String owner) {
		this.owner = owner;
	}

	@Override
	public void setItem(int index, ItemStack item) {
		items[index] = item;
		System.out.println("[" + owner + " slot " + index + "] " + item);
	}

	@Override
	public void clear() {
		Arrays.fill(items, null);
	}

	@Override
	public ItemStack getItemInHand() {
		return items[held];
	}

	@Override
	public void setHeldItemSlot(int slot) {
		// There is no range check here, while Bukkit throws IllegalArgumentException unless the
		// slot is 0 to 8.
		held = slot;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(owner + "'s inventory:");
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) {
				text.append(" [slot ").append(i).append("] ").append(items[i]);
			}
		}
		return text.toString();
	}
}
