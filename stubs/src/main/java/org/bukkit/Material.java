// Stand-in for Bukkit 1.8.8's Material: the kinds of item ProxyMod uses.
package org.bukkit;

public enum Material {
	AIR, COMPASS, PAPER, STICK, CHEST, PACKED_ICE
}
