// Stand-in for Bukkit 1.8.8's BukkitTask: what runTaskTimer hands back; ProxyMod keeps none.
package org.bukkit.scheduler;

public interface BukkitTask {
}
