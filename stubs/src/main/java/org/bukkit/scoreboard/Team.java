// Stand-in for Bukkit 1.8.8's Team.
package org.bukkit.scoreboard;

import java.util.Set;

import org.bukkit.OfflinePlayer;

public interface Team {
	Set<OfflinePlayer> getPlayers();

	void addPlayer(OfflinePlayer player);

	boolean removePlayer(OfflinePlayer player);

	void setSuffix(String suffix);
}
