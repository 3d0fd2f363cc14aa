// Stand-in for Bukkit 1.8.8's BukkitRunnable: a task that repeats on the server's main thread until it is cancelled.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	private boolean cancelled;

	/** Runs after delay ticks, then every period ticks; each run schedules the next one. */
	public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> {
			if (!cancelled) {
				run();
				runTaskTimer(plugin, period, period);
			}
		}, delay);
		return new BukkitTask() {
		};
	}

	/**
	 * Never throws here; Bukkit throws IllegalStateException if the task was never scheduled.
	 */
	public void cancel() {
		cancelled = true;
	}
}
