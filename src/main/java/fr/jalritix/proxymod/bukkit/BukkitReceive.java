/*
 * Turns this server into the receiving end of proxy moderation messages: on enable it registers
 * three incoming plugin channels, an outgoing "BungeeCord" channel, a listener and the command
 * executors, each given this instance. Each message carries a UTF action followed by UTF
 * arguments, and the action decides what happens. "teleport" hides the moderator from players
 * without the moderator permission, gives them the moderation hotbar, moves them to the target and
 * starts a repeating action-bar display. "vanish" runs bmod as the player, and "teleportto" pulls
 * a target to the sender. The static selection lists, together with the freeze and vanish lists of
 * the command classes, are state shared across classes, and player text follows the config's
 * "Language" value, French or English.
 */
package fr.jalritix.proxymod.bukkit;

import fr.jalritix.proxymod.bukkit.commands.Freeze;
import fr.jalritix.proxymod.bukkit.commands.Mod;
import fr.jalritix.proxymod.bukkit.commands.Select;
import fr.jalritix.proxymod.bukkit.commands.Vanish;
import fr.jalritix.proxymod.bukkit.listeners.ModListener;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.bukkit.scheduler.BukkitRunnable;

public class BukkitReceive extends JavaPlugin implements PluginMessageListener, Listener {

	/**
	 * Set in onEnable and cleared in onDisable; setItemMod reads the config through it, so that
	 * method relies on the plugin being enabled.
	 */
	private static Plugin instance;
	private static String teleportChannel = "teleport";
	private static String vanishChannel = "vanish";
	/**
	 * Channel names must match what the proxy sends on, since onPluginMessageReceived drops any
	 * other channel before reading the payload.
	 */
	public static String teleportToChannel = "teleportto";
	
	/**
	 * Moderators put into mod mode by a teleport message; the contains check before adding keeps
	 * each player in once.
	 */
	public List<Player> mods = new ArrayList<Player>();

	/**
	 * Targets picked by moderators; a target's action-bar task keeps running only while the target
	 * stays in this list, so removing it stops that task on its next run.
	 */
	public static List<Player> selected = new ArrayList<Player>();
	public static List<Player> haveselected = new ArrayList<Player>();


	public void onEnable() {
		instance = this;
		Bukkit.getMessenger().registerIncomingPluginChannel(this, teleportChannel, this);
		Bukkit.getMessenger().registerIncomingPluginChannel(this, vanishChannel, this);
		Bukkit.getMessenger().registerIncomingPluginChannel(this, teleportToChannel, this);
		Bukkit.getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
	    Bukkit.getPluginManager().registerEvents(new ModListener(this), this);
	    getCommand("freeze").setExecutor(new Freeze(this));
	    getCommand("select").setExecutor(new Select(this));
	    getCommand("vanish").setExecutor(new Vanish(this));
	    getCommand("v").setExecutor(new Vanish(this));
	    getCommand("bmod").setExecutor(new Mod(this));
	    // Writes the bundled config.yml only when none exists yet, which provides the Language key
	    // read throughout this class.
	    saveDefaultConfig();
	}
	
	public void onDisable() {
		instance = null;
	}
	
	public static Plugin getInstance() {
		return instance;
	}
	
	
	/**
	 * The channel only gates entry; the action string read first picks the branch, compared
	 * case-insensitively. For example a payload holding "teleport", "Mod", "Target" gives action
	 * "teleport" and received ["Mod", "Target"], with strings read until the stream reports
	 * nothing left.
	 */
	public void onPluginMessageReceived(String channel, Player player, byte[] message) {
		if (!channel.equals(teleportChannel) && !channel.equals(vanishChannel) && !channel.equals(teleportToChannel)) {
			return;
		}
		String action = null;
		ArrayList<String> received = new ArrayList<String>();
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
		try {
			action = in.readUTF();
			while (in.available() > 0) {
				received.add(in.readUTF());
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		if (action == null) {
			System.out.println("Error action null");
			return;
		}	
		
		if (action.equalsIgnoreCase("teleport")) {
			// Argument 0 is the moderator and argument 1 the target, both looked up by name among
			// players online here.
			final Player from = Bukkit.getServer().getPlayer(received.get(0));
			final Player to = Bukkit.getServer().getPlayer(received.get(1));

			// Hide the moderator from players without the moderator permission
			for (Player pl : Bukkit.getOnlinePlayers()) {
				// Only viewers lacking the moderator permission, and still able to see the
				// moderator, have them hidden and recorded in Vanish.vanish.
				if (!pl.hasPermission("proxymod.moderator")) {
					if (pl.canSee(from)) {
						Vanish.vanish.add(from);
						pl.hidePlayer(from);
					}
				} else {
					if (pl.canSee(from)) {
					}
				}
			}
			// The inventory is cleared and refilled with the moderation items before the moderator
			// is moved.
			setItemMod(from);
			from.teleport(to.getLocation());
			if (!haveselected.contains(from)) {
				haveselected.add(from);
			}
			if (!selected.contains(to)) {
				selected.add(to);
				// Only "french" or "english" in any case yields a message; any other Language
				// value sends none.
				if (getConfig().getString("Language").equalsIgnoreCase("french")) {
					from.sendMessage("§aVous venez de sélectionner §7" + to.getName() + " §a!");
				}
				if (getConfig().getString("Language").equalsIgnoreCase("english")) {
					from.sendMessage("§aYou have selected §7" + to.getName() + " §a!");
				}
			}
			// 999999999 no-damage ticks at 20 ticks per second is roughly 578 days; flight is
			// allowed, but flying is only switched on when the moderator is airborne, so one on
			// the ground stays walking.
			from.setGameMode(GameMode.SURVIVAL);
			from.setNoDamageTicks(999999999);
			from.setAllowFlight(true);
			if(!from.isOnGround()) {
	        	from.setFlying(true);
	        }

			if (!mods.contains(from)) {
				mods.add(from);
			}
			// Shows the target's info in the moderator's action bar
		    new BukkitRunnable() {
		        // Runs at once and then every 10 ticks, half a second at 20 ticks per second,
		        // stopping itself when the target is no longer selected or either player is
		        // offline.
		        public void run() {
					if (!selected.contains(to)) {
						cancel();
						return;
					}
					else if (!Bukkit.getOnlinePlayers().contains(to) || !Bukkit.getOnlinePlayers().contains(from)) {
						cancel();
						return;
					}
					else {
						double distance = from.getLocation().distance(to.getLocation());
	
						// "0.00" gives two decimals, so a distance of 3.14159 shows as 3.14;
						// health is printed as the raw double, such as 20.0.
						DecimalFormat format = new DecimalFormat("0.00");
						
						// Only the final YES/NO (OUI/NON) field depends on whether the target is
						// in Freeze.freeze.
						if (Freeze.freeze.contains(to)) {
							if (getConfig().getString("Language").equalsIgnoreCase("french")) {
								IChatBaseComponent cbc = IChatBaseComponent.ChatSerializer.a("{\"text\": \"§fCible§7: §a§l" + to.getName() + "§7 §7 §7 §7 §7 §fHP§7: §a§l" + to.getHealth() + "§7 §7 §7 §fDistance§7: §a§l" + format.format(distance) + "m§7 §7 §7 §fGelé§7: §c§lOUI\"}");
								// Chat type 2 shows the component in the action bar above the
								// hotbar rather than in the chat window.
								PacketPlayOutChat ppoc = new PacketPlayOutChat(cbc, (byte) 2);
								((CraftPlayer)from).getHandle().playerConnection.sendPacket(ppoc);
							}
							else if (getConfig().getString("Language").equalsIgnoreCase("english")) {
								IChatBaseComponent cbc = IChatBaseComponent.ChatSerializer.a("{\"text\": \"§fTarget§7: §a§l" + to.getName() + "§7 §7 §7 §7 §7 §fHealth§7: §a§l" + to.getHealth() + "§7 §7 §7 §fDistance§7: §a§l" + format.format(distance) + "m§7 §7 §7 §fFrozen§7: §c§lYES\"}");
								PacketPlayOutChat ppoc = new PacketPlayOutChat(cbc, (byte) 2);
								((CraftPlayer)from).getHandle().playerConnection.sendPacket(ppoc);
							}
						}
						else {
							if (getConfig().getString("Language").equalsIgnoreCase("french")) {
								IChatBaseComponent cbc = IChatBaseComponent.ChatSerializer.a("{\"text\": \"§fCible§7: §a§l" + to.getName() + "§7 §7 §7 §7 §7 §fHP§7: §a§l" + to.getHealth() + "§7 §7 §7 §fDistance§7: §a§l" + format.format(distance) + "m§7 §7 §7 §fGelé§7: §c§lNON\"}");
								PacketPlayOutChat ppoc = new PacketPlayOutChat(cbc, (byte) 2);
								((CraftPlayer)from).getHandle().playerConnection.sendPacket(ppoc);
							}
							else if (getConfig().getString("Language").equalsIgnoreCase("english")) {
								IChatBaseComponent cbc = IChatBaseComponent.ChatSerializer.a("{\"text\": \"§fTarget§7: §a§l" + to.getName() + "§7 §7 §7 §7 §7 §fHealth§7: §a§l" + to.getHealth() + "§7 §7 §7 §fDistance§7: §a§l" + format.format(distance) + "m§7 §7 §7 §fFrozen§7: §c§lNO\"}");
								PacketPlayOutChat ppoc = new PacketPlayOutChat(cbc, (byte) 2);
								((CraftPlayer)from).getHandle().playerConnection.sendPacket(ppoc);
							}
						}
					}
		        }
		    }.runTaskTimer(this, 0, 10);
		}	
		
		if (action.equalsIgnoreCase("vanish")) {
			final Player from = Bukkit.getServer().getPlayer(received.get(0));
			// Runs bmod as that player, so the Mod executor's handling and permission checks apply
			// as if they had typed it.
			Bukkit.dispatchCommand(from, "bmod");
		}	
		
		if (action.equalsIgnoreCase("teleportto")) {
			final Player from = Bukkit.getServer().getPlayer(received.get(0));
			final Player to = Bukkit.getServer().getPlayer(received.get(1));
			
			// The direction is reversed from "teleport": the target is moved to the sender's
			// location.
			to.teleport(from.getLocation());
			
			if (getConfig().getString("Language").equalsIgnoreCase("English")) {
				from.sendMessage("§a" + to.getName() + " has been teleported to you.");
			}
			if (getConfig().getString("Language").equalsIgnoreCase("French")) {
				from.sendMessage("§a" + to.getName() + " a bien été téléporté à vous.");
			}
		}
	}	
	
	
	  /**
	   * Builds five items, names them by the Language value, and puts them in slots 0, 1, 2, 7 and
	   * 8 of a freshly cleared inventory; the stick's name is the same in both languages.
	   */
	  public static void setItemMod(Player p) {
		  ItemStack knockback = new ItemStack(Material.STICK, 1);
		  ItemStack randomtp = new ItemStack(Material.COMPASS, 1);
		  ItemStack info = new ItemStack(Material.PAPER, 1);
	      ItemStack freeze = new ItemStack(Material.PACKED_ICE, 1);
	      ItemStack inv = new ItemStack(Material.CHEST, 1);
	      ItemMeta kb = knockback.getItemMeta();
	      ItemMeta rndmtp = randomtp.getItemMeta();
	      ItemMeta inf = info.getItemMeta();
	      ItemMeta f = freeze.getItemMeta();
	      ItemMeta i = inv.getItemMeta();
	      
	      // The true argument lifts the normal level cap, allowing Knockback IV.
	      kb.addEnchant(Enchantment.KNOCKBACK, 4, true);
	      
	      kb.setDisplayName("§6Anti-KB");
	      if (instance.getConfig().getString("Language").equalsIgnoreCase("French")) {
	    	  rndmtp.setDisplayName("§6Téléportation aléatoire §7(Clique droit)");
		  }
		  if (instance.getConfig().getString("Language").equalsIgnoreCase("English")) {
	    	  rndmtp.setDisplayName("§6Random TP §7(Right Click)");
		  }
		  if (instance.getConfig().getString("Language").equalsIgnoreCase("French")) {
			  inf.setDisplayName("§bInformations §7(Clique droit)");
		  }
		  if (instance.getConfig().getString("Language").equalsIgnoreCase("English")) {
			  inf.setDisplayName("§bInformations §7(Right Click)");
		  }
		  if (instance.getConfig().getString("Language").equalsIgnoreCase("French")) {
	    	  f.setDisplayName("§bGelé un joueur §7(Clique Droit)");
		  }
		  if (instance.getConfig().getString("Language").equalsIgnoreCase("English")) {
	    	  f.setDisplayName("§bFreeze §7(Right Click)");
		  }
		  if (instance.getConfig().getString("Language").equalsIgnoreCase("French")) {
	    	  i.setDisplayName("§eInventaire §7(Clique Droit)");
		  }
		  if (instance.getConfig().getString("Language").equalsIgnoreCase("English")) {
	    	  i.setDisplayName("§eInventory §7(Right Click)");
		  }
	      // Each edited meta must be set back onto its stack, since getItemMeta hands out a copy.
	      knockback.setItemMeta(kb);
	      randomtp.setItemMeta(rndmtp);
	      info.setItemMeta(inf);
	      freeze.setItemMeta(f);
	      inv.setItemMeta(i);
	      
	      // Clearing first leaves every slot other than the five set below empty.
	      p.getInventory().clear();
	      p.getInventory().setItem(0, randomtp);
	      p.getInventory().setItem(1, info);
	      p.getInventory().setItem(2, knockback);
	      p.getInventory().setItem(7, inv);
	      p.getInventory().setItem(8, freeze);
	  }
}
