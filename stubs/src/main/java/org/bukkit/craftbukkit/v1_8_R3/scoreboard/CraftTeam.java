// Stand-in for CraftBukkit 1.8.8's scoreboard team: its members wear its suffix after their name; it prints who joins and leaves it.
package org.bukkit.craftbukkit.v1_8_R3.scoreboard;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.OfflinePlayer;
import org.bukkit.scoreboard.Team;

public class CraftTeam implements Team {
	private final String name;
	private final Set<OfflinePlayer> players = new HashSet<>();
	private String suffix = "";

	public CraftTeam(String name) {
		this.name = name;
	}

	@Override
	public Set<OfflinePlayer> getPlayers() {
		return players;
	}

	@Override
	public void addPlayer(OfflinePlayer player) {
		players.add(player);
		System.out.println(player.getName() + " joins team " + name + ": " + player.getName() + suffix.replaceAll("§.", ""));
	}

	@Override
	public boolean removePlayer(OfflinePlayer player) {
		System.out.println(player.getName() + " leaves team " + name);
		return players.remove(player);
	}

	@Override
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
}
