// Stand-in for Bukkit 1.8.8's Server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Declares only a few of Bukkit's Server methods.
 */
public interface Server {
	Collection<? extends Player> getOnlinePlayers();

	Player getPlayer(String name);

	boolean dispatchCommand(CommandSender sender, String commandLine);

	PluginManager getPluginManager();

	Messenger getMessenger();

	ScoreboardManager getScoreboardManager();

	BukkitScheduler getScheduler();
}
