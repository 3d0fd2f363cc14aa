/*
 * Toggles whether an online player is held in a shared static freeze list at a moderator's
 * command. It tells the moderator in French or English, according to the "Language" config value.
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

public class Freeze implements CommandExecutor{

	/**
	 * Shared by all instances and holds Player objects, so a second /freeze on the same player
	 * removes them.
	 */
	public static List<Player> freeze = new ArrayList<>();
	private BukkitReceive main;

	public Freeze(BukkitReceive main) {
		this.main = main;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String arg, String[] args) {
		if(sender instanceof Player) {
			Player p = (Player)sender;
			if(p.hasPermission("proxymod.moderator")) {
				// Needs exactly one argument, the target's name. Any other count, a non-player
				// sender, a missing permission or an offline target falls through to false.
				if(args.length == 1) {
					if(Bukkit.getPlayer(args[0]) != null) {
						Player p2 = Bukkit.getPlayer(args[0]);
						if (!freeze.contains(p2)) {
							// A language other than french or english still toggles the list, just
							// without a message.
							if(main.getConfig().getString("Language").equalsIgnoreCase("french")) {
								p.sendMessage("§aVous avez gelé §7" + p2.getName() + " §a!");
							}
							if(main.getConfig().getString("Language").equalsIgnoreCase("english")) {
								p.sendMessage("§aYou have frozen §7" + p2.getName() + " §a!");
							}
							freeze.add(p2);
							return true;
						} else {
							if(main.getConfig().getString("Language").equalsIgnoreCase("french")) {
								p.sendMessage("§aVous avez dé-gelé §7" + p2.getName() + " §a!");
							}
							if(main.getConfig().getString("Language").equalsIgnoreCase("english")) {
								p.sendMessage("§aYou have unfrozen §7" + p2.getName() + " §a!");
							}
							freeze.remove(p2);
							return true;
						}
					}
				}
			}
		}
		return false;
	}
}
