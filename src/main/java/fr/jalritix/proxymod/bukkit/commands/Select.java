/*
 * Lets a player with proxymod.moderator pick an online player by name and toggles that player in
 * the shared BukkitReceive.selected list. Selecting also adds the moderator to
 * BukkitReceive.haveselected and starts a task that, once a second, shows in the moderator's
 * action bar the target's name, health, distance and whether Freeze.freeze contains them. Running
 * the command again on the same target removes it, which the task notices on its next run before
 * it stops.
 */
package fr.jalritix.proxymod.bukkit.commands;

import fr.jalritix.proxymod.bukkit.BukkitReceive;

import java.text.DecimalFormat;

import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Select implements CommandExecutor {

	private BukkitReceive main;

	public Select(BukkitReceive main) {
		this.main = main;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String arg, String[] args) {
		if (sender instanceof Player) {
			Player p = (Player) sender;
			if (p.hasPermission("proxymod.moderator")) {
				// Any argument count other than one, or a name with no online player, does nothing
				// and the method falls through to the final return.
				if (args.length == 1) {
					if (Bukkit.getPlayer(args[0]) != null) {
						Player p2 = Bukkit.getPlayer(args[0]);
						// The moderator is added here even when this call ends up unselecting, and
						// nothing in this method removes them again.
						BukkitReceive.haveselected.add(p);
						// selected holds targets only, not moderator-target pairs, so any
						// moderator repeating the command on a selected target unselects it and
						// stops every task tracking that target.
						if (BukkitReceive.selected.contains(p2)) {
							BukkitReceive.selected.remove(p2);
							// Messages are sent only for a Language of french or english in any
							// letter case; any other value sends nothing but the change still
							// applies.
							if (main.getConfig().getString("Language").equalsIgnoreCase("french")) {
								p.sendMessage("§cVous avez désélectionné §7" + p2.getName() + " §c!");
							} else if (main.getConfig().getString("Language").equalsIgnoreCase("english")) {
								p.sendMessage("§cYou have unselected §7" + p2.getName() + " §c!");
							}
							return true;
						}
						BukkitReceive.selected.add(p2);
						if (main.getConfig().getString("Language").equalsIgnoreCase("french")) {
							p.sendMessage("§aVous venez de sélectionner §7" + p2.getName() + " §a!");
						} else if (main.getConfig().getString("Language").equalsIgnoreCase("english")) {
							p.sendMessage("§aYou have selected §7" + p2.getName() + " §a!");
						}
						new BukkitRunnable() {

							@Override
							public void run() {
								// Runs every 20 ticks; the first check ends the task after an
								// unselect, the second when either player has left the server.
								if (!BukkitReceive.selected.contains(p2)) {
									cancel();
									return;
								}
								if(!Bukkit.getOnlinePlayers().contains(p2) || !Bukkit.getOnlinePlayers().contains(p)) {
									cancel();
									return;
								}
								double distance = p.getLocation().distance(p2.getLocation());
								// Distance is rounded to two decimals, so 3.14159 blocks shows as
								// 3.14m, while health is concatenated unformatted, such as 20.0.
								DecimalFormat format = new DecimalFormat("0.00");
								// chat packet type 2 shows the text in the action bar
								if (Freeze.freeze.contains(p2)) {
									if (main.getConfig().getString("Language").equalsIgnoreCase("french")) {
										IChatBaseComponent cbc = IChatBaseComponent.ChatSerializer.a(
												"{\"text\": \"§fCible§7: §a§l" + p2.getName() + "§7 §7 §7 §7 §7 §fHP§7: §a§l"
														+ p2.getHealth() + "§7 §7 §7 §fDistance§7: §a§l"
														+ format.format(distance) + "m§7 §7 §7 §fGelé§7: §c§lOUI\"}");
										PacketPlayOutChat ppoc = new PacketPlayOutChat(cbc, (byte) 2);
										((CraftPlayer) p).getHandle().playerConnection.sendPacket(ppoc);
									} else if (main.getConfig().getString("Language").equalsIgnoreCase("english")) {
										IChatBaseComponent cbc = IChatBaseComponent.ChatSerializer.a(
												"{\"text\": \"§fTarget§7: §a§l" + p2.getName() + "§7 §7 §7 §7 §7 §fHealth§7: §a§l"
														+ p2.getHealth() + "§7 §7 §7 §fDistance§7: §a§l"
														+ format.format(distance) + "m§7 §7 §7 §fFrozen§7: §c§lYES\"}");
										PacketPlayOutChat ppoc = new PacketPlayOutChat(cbc, (byte) 2);
										((CraftPlayer) p).getHandle().playerConnection.sendPacket(ppoc);
									}
								} else {
									if (main.getConfig().getString("Language").equalsIgnoreCase("french")) {
										IChatBaseComponent cbc = IChatBaseComponent.ChatSerializer.a(
												"{\"text\": \"§fCible§7: §a§l" + p2.getName() + "§7 §7 §7 §7 §7 §fHP§7: §a§l"
														+ p2.getHealth() + "§7 §7 §7 §fDistance§7: §a§l"
														+ format.format(distance) + "m§7 §7 §7 §fGelé§7: §c§lNON\"}");
										PacketPlayOutChat ppoc = new PacketPlayOutChat(cbc, (byte) 2);
										((CraftPlayer) p).getHandle().playerConnection.sendPacket(ppoc);
									} else if (main.getConfig().getString("Language").equalsIgnoreCase("english")) {
										IChatBaseComponent cbc = IChatBaseComponent.ChatSerializer.a(
												"{\"text\": \"§fTarget§7: §a§l" + p2.getName() + "§7 §7 §7 §7 §7 §fHealth§7: §a§l"
														+ p2.getHealth() + "§7 §7 §7 §fDistance§7: §a§l"
														+ format.format(distance) + "m§7 §7 §7 §fFrozen§7: §c§lNO\"}");
										PacketPlayOutChat ppoc = new PacketPlayOutChat(cbc, (byte) 2);
										((CraftPlayer) p).getHandle().playerConnection.sendPacket(ppoc);
									}
								}
							}

						}.runTaskTimer(main, 0, 20);
					}
				}
			}
		}
		return false;
	}
}
