/*
 * Toggles the command sender's own vanish state. A static list records who is vanished, a
 * scoreboard team and the tab-list name mark them, and online players without the moderator
 * permission stop seeing them. Unvanishing reverses each step and shows the sender to every online
 * player.
 */
package fr.jalritix.proxymod.bukkit.commands;

import fr.jalritix.proxymod.bukkit.BukkitReceive;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class Vanish implements CommandExecutor {

	private BukkitReceive main;

	public Vanish(BukkitReceive main) {
		this.main = main;
	}

	public static List<Player> vanish = new ArrayList<>();

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String arg, String[] args) {
		if (sender instanceof Player) {
			Player p = (Player) sender;
			// The VANISH team lives on the main scoreboard and is created on first use, so later
			// calls reuse it; its suffix is set again on each call.
			Scoreboard board = Bukkit.getScoreboardManager().getMainScoreboard();
			Team team = board.getTeam("VANISH");
			if (team == null) {
				team = board.registerNewTeam("VANISH");
			}
			team.setSuffix(" §c[VANISH]");
			if (p.hasPermission("proxymod.moderator")) {
				if (!vanish.contains(p)) {
					vanish.add(p);
					if(!team.getPlayers().contains(p)) {
						team.addPlayer(p);
					}
					p.setPlayerListName(p.getDisplayName() + " §c[VANISH]");
					if (main.getConfig().getString("Language").equalsIgnoreCase("french")) {
						p.sendMessage("§aVous êtes désormais §ainvisible");
					} else if (main.getConfig().getString("Language").equalsIgnoreCase("english")) {
						p.sendMessage("§aYou are §ainvisible §7for other players.");
					}
					// Moderators are skipped so they keep seeing vanished staff.
					for (Player pl : Bukkit.getOnlinePlayers()) {
						if (pl.hasPermission("proxymod.moderator")) {
							continue;
						} else {
							pl.hidePlayer(p);
						}
					}
				} else if (vanish.contains(p)) {
					vanish.remove(p);
					if(team.getPlayers().contains(p)) {
						team.removePlayer(p);
					}
					// The "§f" suffix replaces the " §c[VANISH]" tag set when vanishing.
					p.setPlayerListName(p.getDisplayName() + "§f");
					if (main.getConfig().getString("Language").equalsIgnoreCase("french")) {
						p.sendMessage("§cVous êtes désormais §cvisible");
					} else if (main.getConfig().getString("Language").equalsIgnoreCase("english")) {
						p.sendMessage("§cYou are §cvisible §7for other players.");
					}
					for (Player pl : Bukkit.getOnlinePlayers()) {
						pl.showPlayer(p);
					}
				}
			}
		}
		// Returns false on every path, including after a completed toggle.
		return false;
	}
}
