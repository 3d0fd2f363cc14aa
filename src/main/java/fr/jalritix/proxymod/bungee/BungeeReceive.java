/*
 * Proxy-side listener behind the random-teleport compass and the moderator vanish that follows
 * players across servers. onMessaging reloads bungeeconfig.yml for each message, cancels
 * client-sent messages on ProxyMod's own channels, and then accepts only BungeeCord-channel
 * messages coming from a backend server. Such a message holds an action string followed by
 * argument strings. For "randomtp" it picks a random online player and hands the requester and
 * that target to Teleport.teleport, redrawing once if the pick is the requester or a moderator.
 * onServerConnect re-sends vanish through BungeeSend each time a player in GMod.bmods connects to
 * a server. Helpers supply a player snapshot, inclusive random ints, and an iplogs directory and
 * file under the data folder.
 */
package fr.jalritix.proxymod.bungee;

import fr.jalritix.proxymod.bungee.commands.GMod;
import fr.jalritix.proxymod.bungee.commands.Teleport;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Scanner;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;
import net.md_5.bungee.event.EventHandler;

public class BungeeReceive implements Listener {
	
	@EventHandler
	public void onMessaging(PluginMessageEvent e) throws IOException {
		
		Configuration configuration = null;
		
		try {
			
			// The config is read from disk on every message, so edits apply without a restart; if
			// loading fails, the stack trace is printed and configuration stays null.
			configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(
					
					new File(Core.getInstance().getDataFolder(), "bungeeconfig.yml"));
			
		} catch (IOException error) {
			
			error.printStackTrace();
			
		}
		
		// A player's client may send on ProxyMod's channels too: only the proxy speaks to the game servers there
		if (e.getSender() instanceof ProxiedPlayer && (e.getTag().equals(Core.teleportChannel) || e.getTag().equals(Core.vanishChannel) || e.getTag().equals(Core.teleportToChannel))) {
			
			e.setCancelled(true);
			
		}
		
		// Every other channel stops here, including the ProxyMod channels cancelled above.
		if (!e.getTag().equals("BungeeCord")) {
			
			return;
		}
		
		// Messages on BungeeCord sent by a player's client rather than a backend server are
		// ignored.
		if (!(e.getSender() instanceof Server)) {
			
			return;
		}
		
		String action = null;
		
		ArrayList<String> received = new ArrayList<String>();
		
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(e.getData()));
		
	    try {
	    	
	      // The first UTF string is the action and every further string is appended in order. From
	      // ModListener.RandomTP this gives "randomtp" with received.get(0) as the requester's
	      // name. On a read error the trace is printed and whatever was read is kept.
	      action = in.readUTF();
	      
	      while (in.available() > 0) {
	        received.add(in.readUTF());
	      }
	      
	    } catch (Exception err) {
	    	
	      err.printStackTrace();
	      
	    }
	    
	      if (action == null) {
	    	  
	        System.out.println("Error action null");
	        
	        return;
	        
	      }
	      
	      // Any action other than randomtp, or randomtp with no name, is ignored.
	      if (!action.equals("randomtp") || received.isEmpty()) {
	    	  
	        return;
	        
	      }
	      
	        	
	        // The player is looked up by name; null means they are no longer on the proxy, and
	        // nothing is done.
	        ProxiedPlayer p = ProxyServer.getInstance().getPlayer(received.get(0));
	        
	        if (p == null) {
	        	
	        	return;
	        	
	        }
			
	        Random random = new Random();
			
	        List<ProxiedPlayer> onlinePlayers = getOnlinePlayers();
			
	        // nextInt(size) gives an index from 0 to size-1; for example, with 3 players online it
	        // picks index 0, 1 or 2. The requester is online, so size is at least 1.
	        ProxiedPlayer randomPlayer = onlinePlayers.get(random.nextInt(onlinePlayers.size()));
			
	        // With one player online the list holds only the requester, so there is no one to
	        // teleport to.
	        if (onlinePlayers.size() == 1) {
				
				if (configuration.getString("Language").equalsIgnoreCase("French")) {
				
					p.sendMessage("§cErreur: Pas assez de joueurs connectés !");
				
				}
				
				if (configuration.getString("Language").equalsIgnoreCase("English")) {
				
					p.sendMessage("§cError: Not many players are online.");
				
				}
				
				return;
				
			}
	        
			  // When the first pick's name is the requester's, a single redraw is made with no
			  // third attempt.
			  if (randomPlayer.getName() == p.getName()) {
					
					// randomRange(1, n-1) gives an index from 1 to n-1 inclusive, where n is the
					// proxy's current player count. For example, with 4 players the index is 1, 2
					// or 3, so index 0 is never chosen on a redraw.
					ProxiedPlayer attempt2 = onlinePlayers.get(randomRange(1, ProxyServer.getInstance().getPlayers().size() - 1));
					
					if (attempt2.getName() == p.getName()) {
						
						if (configuration.getString("Language").equalsIgnoreCase("English")) {
						
							p.sendMessage("§cError: founding yourself, please retry.");
						
						}
						
						if (configuration.getString("Language").equalsIgnoreCase("French")) {
						
							p.sendMessage("§cErreur: La boussole vous a choisi, veuillez réessayer.");
						
						}
						
						return;
					}
					
					// Moderators are never used as teleport targets; hitting one on the redraw
					// ends with a retry message.
					if (attempt2.hasPermission("proxymod.moderator")) {
					
						if (configuration.getString("Language").equalsIgnoreCase("English")) {
							
							p.sendMessage("§cError: founding a moderator, please retry.");
						
						}
						
						if (configuration.getString("Language").equalsIgnoreCase("French")) {
						
							p.sendMessage("§cErreur: La boussole a choisi un modérateur, veuillez réessayer.");
						
						}
						
						return;
					}
					
					// Teleport.teleport receives requester and target; the reply names the
					// target's current server.
					Teleport.teleport(p, attempt2);
					
					if (configuration.getString("Language").equalsIgnoreCase("French")) {
					
						p.sendMessage("§aTéléportation sur le serveur §b" + attempt2.getServer().getInfo().getName() + " §a!");
					
					}
					
					if (configuration.getString("Language").equalsIgnoreCase("English")) {
					
						p.sendMessage("§aTeleportation to server §b" + attempt2.getServer().getInfo().getName() + " §a!");
					
					}
					
					return;
					
				} if (!(randomPlayer.getName() == p.getName()) && !randomPlayer.hasPermission("proxymod.moderator")) {
					
					Teleport.teleport(p, randomPlayer);
					
					if (configuration.getString("Language").equalsIgnoreCase("French")) {
					
						p.sendMessage("§aTéléportation sur le serveur §b" + randomPlayer.getServer().getInfo().getName() + " §a!");
					
					}
					
					if (configuration.getString("Language").equalsIgnoreCase("English")) {
					
						p.sendMessage("§aTeleportation to server §b" + randomPlayer.getServer().getInfo().getName() + " §a!");
					
					}
					
					return;
					
				} if (randomPlayer.hasPermission("proxymod.moderator")) {
					
					ProxiedPlayer attempt2 = onlinePlayers.get(randomRange(1, ProxyServer.getInstance().getPlayers().size() - 1));
					
					if (attempt2.hasPermission("proxymod.moderator")) {
					
						if (configuration.getString("Language").equalsIgnoreCase("English")) {
							
							p.sendMessage("§cError: founding a moderator, please retry.");
						
						}
						
						if (configuration.getString("Language").equalsIgnoreCase("French")) {
						
							p.sendMessage("§cErreur: La boussole a choisi un modérateur, veuillez réessayer.");
						
						}
						
						return;
					} 
					
					Teleport.teleport(p, attempt2);
					
					if (configuration.getString("Language").equalsIgnoreCase("French")) {
					
						p.sendMessage("§aTéléportation sur le serveur §b" + attempt2.getServer().getInfo().getName() + " §a!");
					
					}
					
					if (configuration.getString("Language").equalsIgnoreCase("English")) {
					
						p.sendMessage("§aTeleportation to server §b" + attempt2.getServer().getInfo().getName() + " §a!");
					
					}
					
					return;
					
				} else {
					
					Teleport.teleport(p, randomPlayer);
					
					if (configuration.getString("Language").equalsIgnoreCase("French")) {
					
						p.sendMessage("§aTéléportation sur le serveur §b" + randomPlayer.getServer().getInfo().getName() + " §a!");
					
					}
					
					if (configuration.getString("Language").equalsIgnoreCase("English")) {
					
						p.sendMessage("§aTeleportation to server §b" + randomPlayer.getServer().getInfo().getName() + " §a!");
					
					}
					
				}
					
			
	        
	  }
	        
	    
	
	/**
	 * A player in GMod.bmods has vanish re-sent to each server they connect to, then gets a notice
	 * in the configured language.
	 */
	@EventHandler
	public void onServerConnect(ServerConnectedEvent e) {
		
		ProxiedPlayer p = e.getPlayer();
		
		if (GMod.bmods.contains(p)) {
			
				BungeeSend.vanish(p, e.getServer().getInfo());
				
					Configuration configuration = null;
					
					try {
						
						configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(
								
								new File(Core.getInstance().getDataFolder(), "bungeeconfig.yml"));
						
					} catch (IOException error) {
						
						error.printStackTrace();
						
					}
					
					if (configuration.getString("Language").equalsIgnoreCase("French")) {
						
						p.sendMessage("§8[Connexion] §7Mode modérateur automatiquement activé sur le serveur §b" + e.getServer().getInfo().getName() + " §7!");
					}
					
					if (configuration.getString("Language").equalsIgnoreCase("English")) {
						
						p.sendMessage("§8[Connection] §7Moderator mode automatly enabled for this server §7(§b" + e.getServer().getInfo().getName() + " §7!");
					}
				
			}
		
	}

	 /**
	  * Copies the proxy's players into a new list, so indexed random access works on a snapshot.
	  */
	 public static List<ProxiedPlayer> getOnlinePlayers() {
		 
		 return new ArrayList<ProxiedPlayer>(ProxyServer.getInstance().getPlayers());
		 
	 }
	 
	 /**
	  * Both ends are inclusive: min 1, max 3 gives range 3, and floor(random*3 + 1) yields 1, 2 or
	  * 3.
	  */
	 public int randomRange(int min, int max) {
		 int range = (max - min) + 1;
		 return (int)Math.floor(Math.random() * range + min);
	 }
   
	 /**
	  * Returns the whole file as one string, or null after printing an IOException; the scanner is
	  * closed in every case.
	  */
	 private static String readUsingScanner(String fileName) {
 		
 		  Scanner scanner = null;
 		  try {
			 
			  scanner =  new Scanner(Paths.get(fileName), StandardCharsets.UTF_8.name());
			  
 	          // "\\A" as delimiter reads the whole file in one token
 	          return scanner.useDelimiter("\\A").next();
			  
		  } catch (IOException e) {
			  
		      e.printStackTrace();
		         
		  } finally {
			  
			  if (scanner != null) {
				  
				  scanner.close();

		      }
		  
 	     }
 	         
         return null;
		 
 	 }
 	
	
	/**
	 * This initializer calls Core.getInstance() when a BungeeReceive is built, so the plugin
	 * instance must already be set by then.
	 */
	public File ipDir = new File(Core.getInstance().getDataFolder(), "iplogs");
			
	/**
	 * mkdir creates only the last directory level, so this relies on the data folder already
	 * existing.
	 */
	public void makeDirs() {
		
		if (!ipDir.exists()) {
			
			ipDir.mkdir();
			
		}
		
	}
	
	/**
	 * Creates an empty iplogs.txt inside ipDir if it is absent; otherwise marks the existing file
	 * writable.
	 */
	public void makeIPFile() {
		
		if (!new File(ipDir + java.io.File.separator + "iplogs.txt").exists()) {
			
			File ipLogs = new File(ipDir + java.io.File.separator + "iplogs.txt");
				
		    try {
					
		    	ipLogs.createNewFile();
				
		    } catch (IOException e) {
			
		    	e.printStackTrace();
		    }
				
		} else {
			
			File logins = new File(ipDir + java.io.File.separator + "iplogs.txt");
			logins.setWritable(true);			
		}
	}
}
