// Stand-in for Bukkit 1.8.8's World.
package org.bukkit;

public interface World {
	String getName();
}
