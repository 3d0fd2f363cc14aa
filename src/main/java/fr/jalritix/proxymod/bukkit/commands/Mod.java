/*
 * Toggles moderator mode for the player who runs the command, tracking moderators in the static
 * mod list. Enabling gives moderator items, survival with flight, a blue [MOD] tag through the
 * main scoreboard team MOD and the player list name, and hides the player from online players
 * lacking proxymod.moderator. Disabling undoes the flight, team and hiding. While enabled, a
 * repeating task keeps the player healed and shows an action-bar notice until
 * BukkitReceive.haveselected contains them.
 */
package fr.jalritix.proxymod.bukkit.commands;

import fr.jalritix.proxymod.bukkit.BukkitReceive;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class Mod implements CommandExecutor {

	private BukkitReceive main;

	public Mod(BukkitReceive main) {
		this.main = main;
	}

	/**
	 * Shared moderator list; the repeating task checks it on every run, so removing a player here
	 * is what stops their task.
	 */
	public static List<Player> mod = new ArrayList<>();

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String arg, String[] args) {
		if(sender instanceof Player) {
			Player p = (Player)sender;
			Scoreboard board = Bukkit.getScoreboardManager().getMainScoreboard();
			Team team = board.getTeam("MOD");
			// The team is created once on the main scoreboard and reused afterwards; the suffix is
			// reapplied on every call.
			if(team == null) {
				team = board.registerNewTeam("MOD");
			}
			team.setSuffix(" §9[MOD]");
			if(!mod.contains(p)) {
				mod.add(p);
				BukkitReceive.setItemMod(p);
					p.setGameMode(GameMode.SURVIVAL);
					p.setAllowFlight(true);
					if(!p.isOnGround()) {
						p.setFlying(true);
					}
					p.setPlayerListName(p.getDisplayName() + " §9[MOD]");
					if(!team.getPlayers().contains(p)) {
						team.addPlayer(p);
					}
					for(Player pl : Bukkit.getOnlinePlayers()) {
						if(!pl.hasPermission("proxymod.moderator")) {
							pl.hidePlayer(p);
							// The player enters the vanish list only if at least one online player
							// lacks the permission and so actually hides them.
							if(!Vanish.vanish.contains(p)) {
								Vanish.vanish.add(p);
							}
						}
					}
				if(!BukkitReceive.haveselected.contains(p)) {
					new BukkitRunnable(){

						@Override
						public void run() {
							if(!mod.contains(p)) {
								cancel();
								return;
							}
							// Runs every 10 ticks, half a second at the normal 20 ticks per
							// second, so health and hunger stay full; the 10 no-damage ticks cover
							// the gap to the next run.
							p.setHealth(20.0);
							p.setFoodLevel(20);
							p.setNoDamageTicks(10);
							// Once the player has used the select command, the action bar is left
							// to that command's display and only the healing continues.
							if(BukkitReceive.haveselected.contains(p)) {
								return;
							}
							// chat packet type 2 shows the text in the action bar
							if(BukkitReceive.getInstance().getConfig().getString("Language").equalsIgnoreCase("French")) {
								IChatBaseComponent cbc = IChatBaseComponent.ChatSerializer
										.a("{\"text\": \"§aMode modérateur actif.\"}");
								PacketPlayOutChat ppoc = new PacketPlayOutChat(cbc, (byte) 2);
								((CraftPlayer)p).getHandle().playerConnection.sendPacket(ppoc);
							}
							if(BukkitReceive.getInstance().getConfig().getString("Language").equalsIgnoreCase("English")) {
								IChatBaseComponent cbc = IChatBaseComponent.ChatSerializer
										.a("{\"text\": \"§aModerator mode enabled.\"}");
								PacketPlayOutChat ppoc = new PacketPlayOutChat(cbc, (byte) 2);
								((CraftPlayer)p).getHandle().playerConnection.sendPacket(ppoc);
							}
						}

					}.runTaskTimer(main, 0, 10);
				}
			} else {
				mod.remove(p);
				p.sendMessage("§cMode modérateur désactivé.");
				p.setFlying(false);
				p.setAllowFlight(false);
				if(team.getPlayers().contains(p)) {
					team.removePlayer(p);
				}
				for(Player pl : Bukkit.getOnlinePlayers()) {
					pl.showPlayer(p);
					if(Vanish.vanish.contains(p)) {
						Vanish.vanish.remove(p);
					}
				}
			}
		}
		return false;
	}
}
