/*
 * Enforces moderation rules on a game server from player events, sharing state with the command
 * classes through the static collections Freeze.freeze, Vanish.vanish and Mod.mod. Frozen players
 * are held in place and told where to go; vanished players stay hidden from joining
 * non-moderators; moderators join flying and silently. On quit, a player is taken out of the
 * freeze and mod collections and the VANISH team. Pickups, drops and block edits by vanished
 * players are cancelled when the matching config key is "false". Staff items are recognised by
 * material plus exact French or English display name, and the compass asks the proxy for a random
 * teleport over the BungeeCord channel.
 */
package fr.jalritix.proxymod.bukkit.listeners;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import fr.jalritix.proxymod.bukkit.BukkitReceive;
import fr.jalritix.proxymod.bukkit.commands.Freeze;
import fr.jalritix.proxymod.bukkit.commands.Mod;
import fr.jalritix.proxymod.bukkit.commands.Vanish;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class ModListener implements Listener {
	
	/**
	 * Owning plugin: its config supplies the Language, Discord and Can* keys, and it owns the
	 * delayed tasks scheduled in onJoin.
	 */
	private BukkitReceive main;
	
	public ModListener (BukkitReceive main) {
		
		this.main = main;
		
	}
	
	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		
		// Cancelling a move event keeps the frozen player at the event's from-location, so the
		// message below is resent on each attempt to move.
		if (Freeze.freeze.contains(e.getPlayer())) {
			e.setCancelled(true);
			
			// Language is matched case-insensitively and each value is tested on its own; a value
			// other than french or english cancels the move but sends nothing.
			if (this.main.getConfig().getString("Language").equalsIgnoreCase("french")) {
				
			e.getPlayer().sendMessage("§cVous avez été freeze, rendez vous directement sur le discord: " + this.main.getConfig().getString("Discord"));
			
			}
			
			if(this.main.getConfig().getString("Language").equalsIgnoreCase("english")) {
				
				
				e.getPlayer().sendMessage("§cYou have been frozen, go to discord: " + this.main.getConfig().getString("Discord"));
			}
			
			
		}
		
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		
		final Player p = e.getPlayer();
		

		// For each online player already in the vanish collection, a joining player without
		// proxymod.moderator has that player hidden, while a moderator is left able to see them.
		for (final Player pl : Bukkit.getOnlinePlayers()) {
			
			if (Vanish.vanish.contains(pl)) {
				
				if (!p.hasPermission("proxymod.moderator")) {
					
					if (p.canSee(pl)) {
						p.hidePlayer(pl);
					}
					
				} else {
					
					p.canSee(pl);
					
				}
				
			}
			
		}
		
		if (e.getPlayer().hasPermission("proxymod.moderator")) {
			
			p.setAllowFlight(true);
			p.setFlying(true);
			// 99999 ticks at 20 ticks per second is about 83 minutes of damage immunity after
			// joining.
			p.setNoDamageTicks(99999);
			
		for (final Player pl : Bukkit.getOnlinePlayers()) {
			
			
			// Every online player, the joining moderator included, first has the moderator hidden.
			// A synchronous task re-shows them 18 ticks later (0.9 s at 20 ticks per second),
			// which runs on the main thread.
			pl.hidePlayer(p);
			Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
				
				public void run() {
					pl.showPlayer(p);
				}
			}, 18L);
			
		}
		
			// A null join message suppresses the join broadcast for moderators only.
			e.setJoinMessage(null);
			
		}
		
	}
	
	@EventHandler
	public void onLeave(PlayerQuitEvent e) {
		
		// A frozen player who quits is removed from the freeze collection, and each online
		// moderator is told in the configured language.
		if (Freeze.freeze.contains(e.getPlayer())) {
			
			Freeze.freeze.remove(e.getPlayer());
			
			for (Player pl : Bukkit.getOnlinePlayers()) {
				
				if (pl.hasPermission("proxymod.moderator")) {
					
					if (this.main.getConfig().getString("Language").equalsIgnoreCase("french")) {
						
						pl.sendMessage("§c" + e.getPlayer().getName() + " a déconnecté en étant freeze !");
						
					} if (this.main.getConfig().getString("Language").equalsIgnoreCase("english")) {
						
						pl.sendMessage("§c" + e.getPlayer().getName() + " have left when he's frozen.");
					}
					
				}
				
			}
			
		}
		
		if (e.getPlayer().hasPermission("proxymod.moderator")) {
			
			e.setQuitMessage(null);
			
		}
		
		// The VANISH team is fetched from the main scoreboard, or registered if absent, and its
		// suffix is set again on every quit.
		Scoreboard board = Bukkit.getScoreboardManager().getMainScoreboard();
		 
		 Team team = board.getTeam("VANISH");
		 
		 if (team == null) {
			 
			 team = board.registerNewTeam("VANISH");
		 }
		 team.setSuffix(" §c[VANISH]");
		 
		 // The quitting player is dropped from the mod collection and the VANISH team, so neither
		 // membership is still set at their next login.
		 if (Mod.mod.contains(e.getPlayer())) {
			 
			 Mod.mod.remove(e.getPlayer());
			 
		 }
		 
		if (team.getPlayers().contains(e.getPlayer())) {
			team.removePlayer(e.getPlayer());
		}
		
	}
	
	/**
	 * With ignoreCancelled the handler only sees pickups not yet cancelled. Unless CanPickupItem
	 * is "false" (case-insensitive), the event is explicitly left uncancelled; otherwise only
	 * vanished players are blocked.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onGetItem(PlayerPickupItemEvent e) {
		
		if (this.main.getConfig().getString("CanPickupItem").equalsIgnoreCase("false")) {
			
			if (Vanish.vanish.contains(e.getPlayer())) {
				
				e.setCancelled(true);
				
			}
			
		} else {
			
			e.setCancelled(false);
			
		}
		
	}
	
	/**
	 * Same rule as onGetItem, keyed on CanDropItem.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onDropItem(PlayerDropItemEvent e) {
		
		if (this.main.getConfig().getString("CanDropItem").equalsIgnoreCase("false")) {
			
			if (Vanish.vanish.contains(e.getPlayer())) {
				
				e.setCancelled(true);
			
			}
			
		} else {
			
			e.setCancelled(false);
			
		}
		
	}
	
	/**
	 * Same rule as onGetItem, keyed on CanBreakBlocks.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onBlockBreak(BlockBreakEvent e) {
		
		if (this.main.getConfig().getString("CanBreakBlocks").equalsIgnoreCase("false")) {
			
			if (Vanish.vanish.contains(e.getPlayer())) {
				
				e.setCancelled(true);
				
			}
		} else {
			
			e.setCancelled(false);
			
		}
		
	}
	
	/**
	 * Same rule as onGetItem, keyed on CanPlaceBlocks.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onBlockPlace(BlockPlaceEvent e) {
		
		if (this.main.getConfig().getString("CanPlaceBlocks").equalsIgnoreCase("false")) {
			
			if (Vanish.vanish.contains(e.getPlayer())) {
				
				e.setCancelled(true);
				
			}
			
		} else {
			
			e.setCancelled(false);
			
		}
		
	}
	
	@EventHandler
	public void onRightClick(PlayerInteractEvent e) {
		
		Action a = e.getAction();
		
		// A null or air item is skipped before its meta is read. Right clicks on air and on a
		// block both count.
		if (!(e.getItem() == null) && e.getItem().getType() != Material.AIR) {
			
			ItemStack i = e.getItem();
			ItemMeta it = i.getItemMeta();
			
			if ((a == Action.RIGHT_CLICK_AIR) || (a == Action.RIGHT_CLICK_BLOCK)) {
				
				//french
				if ((i.getType() == Material.COMPASS) && ("§6Téléportation aléatoire §7(Clique droit)".equals(it.getDisplayName()))) {	
					
					   // A compass whose display name exactly equals the French or the English
					   // label triggers the same proxy request.
					   RandomTP(e.getPlayer());
				       
				}
				//english
				if ((i.getType() == Material.COMPASS) && ("§6Random TP §7(Right Click)".equals(it.getDisplayName()))) {	
					
				       RandomTP(e.getPlayer());
				 
				}
			
			}
	
		}
		
	}
	
	@EventHandler
	public void OnRightClickEntity(PlayerInteractAtEntityEvent e) {
		
		// An empty hand ends the handler before getItemMeta is called.
		if (e.getPlayer().getItemInHand() == null || e.getPlayer().getItemInHand().getType() == Material.AIR) {
			
			return;
		}
		
		ItemStack i = e.getPlayer().getItemInHand();
		ItemMeta it = i.getItemMeta();
		
		
		// Only clicks on players act; clicks on any other entity fall through with nothing done.
		if (e.getRightClicked() instanceof Player) {
			
			Player p = e.getPlayer();
			
			Player clicked = (Player)e.getRightClicked();
			
			//french
			if ((i.getType() == Material.PAPER) && ("§bInformations §7(Clique droit)".equals(it.getDisplayName()))) {	
				
				   // Shows the target's name and the host address of their current connection,
				   // taken from getAddress.
				   p.sendMessage("§a--------------------------------------------" + "\n" + "§7Pseudo: "+ clicked.getName() + "\n" + "§7Connecté: §aOui" + "\n" + "§7Dernière IP de connexion: §b"+ clicked.getAddress().getAddress().getHostAddress() + "\n" + "§a--------------------------------------------");
			       
			}
			//english
			if ((i.getType() == Material.PAPER) && ("§bInformations §7(Right Click)".equals(it.getDisplayName()))) {	
				
			       p.sendMessage("§a--------------------------------------------" + "\n" + "§7Username: "+ clicked.getName() + "\n" + "§7Connected: §aOui" + "\n" + "§7Last connection IP: §b"+ clicked.getAddress().getAddress().getHostAddress() + "\n" + "§a--------------------------------------------");
			 
			}
			
			if (i.getType() == Material.PACKED_ICE && "§bGelé un joueur §7(Clique Droit)".equals(it.getDisplayName())) {
				
				// dispatchCommand runs freeze as the clicking player, so the freeze command
				// applies its own checks to the clicker.
				Bukkit.dispatchCommand(e.getPlayer(), "freeze " + clicked.getName());
			
			}
			
			if (i.getType() == Material.PACKED_ICE && "§bFreeze §7(Right Click)".equals(it.getDisplayName())) {
				
				Bukkit.dispatchCommand(e.getPlayer(), "freeze " + clicked.getName());
			
			}
			
			if (i.getType() == Material.CHEST && "§eInventaire §7(Clique Droit)".equals(it.getDisplayName())) {
				
				// Opens the target's live inventory to the clicker.
				p.openInventory(clicked.getInventory());
				
			}
			
			if (i.getType() == Material.CHEST && "§eInventory §7(Right Click)".equals(it.getDisplayName())) {
				
				p.openInventory(clicked.getInventory());
				
			}
		
		}
		
	}
	
	/**
	 * Writes two UTF strings, the action "randomtp" then the player's name, and sends them through
	 * that player's connection on the BungeeCord channel. BungeeReceive.onMessaging reads them in
	 * that same order.
	 */
	public void RandomTP(Player p) {
		
		  ByteArrayDataOutput out = ByteStreams.newDataOutput();
	      out.writeUTF("randomtp");
	      out.writeUTF(p.getName());
	      p.sendPluginMessage(Bukkit.getPluginManager().getPlugin("ProxyMod"), "BungeeCord", out.toByteArray());
		
	}
	
}
