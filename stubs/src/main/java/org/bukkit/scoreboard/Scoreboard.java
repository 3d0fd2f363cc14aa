// Stand-in for Bukkit 1.8.8's Scoreboard.
package org.bukkit.scoreboard;

public interface Scoreboard {
	Team getTeam(String name);

	Team registerNewTeam(String name);
}
