/*
 * Plugin entry point on the proxy. onEnable stores the instance for static access, then registers
 * the plugin channels, the BungeeReceive and AutoCompletion listeners, and one command object per
 * name from the Teleport, Lookup and GMod lists. It then makes sure the data folder and
 * bungeeconfig.yml exist, copying the bundled resource when needed, and loads and saves the config
 * once. getInstance is how other classes reach the data folder, and it returns null after disable.
 */
package fr.jalritix.proxymod.bungee;

import fr.jalritix.proxymod.bungee.commands.GMod;
import fr.jalritix.proxymod.bungee.commands.Lookup;
import fr.jalritix.proxymod.bungee.commands.Teleport;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class Core extends Plugin {
	public static String teleportChannel = "teleport";
	public static String vanishChannel = "vanish";
	public static String teleportToChannel = "teleportto";
	
	private static Plugin instance;
	
	public void onEnable() {
		
		// Set first because the BungeeReceive built below reads Core.getInstance().getDataFolder()
		// in a field initializer.
		instance = this;
		
		ProxyServer.getInstance().registerChannel(teleportChannel);
		ProxyServer.getInstance().registerChannel(vanishChannel);
		ProxyServer.getInstance().registerChannel(teleportToChannel);
		ProxyServer.getInstance().registerChannel("BungeeCord");
		
		ProxyServer.getInstance().getPluginManager().registerListener(this, new BungeeReceive());
		ProxyServer.getInstance().getPluginManager().registerListener(this, new AutoCompletion());
   
		getProxy().registerChannel("BungeeCommand");
		
		// Each name returned by getCmds is registered as its own command object.
		for (String cmd : Teleport.getCmds() ) {
			ProxyServer.getInstance().getPluginManager().registerCommand(this, new Teleport(cmd));
		}
		
		for (String cmd : Lookup.getCmds() ) {
			ProxyServer.getInstance().getPluginManager().registerCommand(this, new Lookup(cmd));
		}
		
		for (String cmd : GMod.getCmds() ) {
			ProxyServer.getInstance().getPluginManager().registerCommand(this, new GMod(cmd));
		}
		
	       
		new Metrics(this);
		
		if (!getDataFolder().exists()) {
			
			getDataFolder().mkdir();
			
		}
		
		File file = new File(getDataFolder(), "bungeeconfig.yml");

		// The copy happens only when the file is missing, so edits are kept; Files.copy without
		// REPLACE_EXISTING would also throw for an existing target.
		if (!file.exists()) {
			
			try (InputStream in = getResourceAsStream("bungeeconfig.yml")) {
				
				Files.copy(in, file.toPath());
				
			} catch (IOException e) {
				
				e.printStackTrace();
				
			}
			
		}
		
		Configuration configuration = null;
		
		try {
		
			configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(

					new File(this.getDataFolder(), "bungeeconfig.yml"));
			
			// The loaded config is written straight back, rewriting the file in the YAML
			// provider's own format.
			ConfigurationProvider.getProvider(YamlConfiguration.class).save(configuration,
    				
    				new File(this.getDataFolder(), "bungeeconfig.yml"));
	    	
	    } catch (IOException e) {
	    	
	    	e.printStackTrace();
	    	
	    }

	}
	
	public void onDisable() {
		
		// Clearing the instance makes getInstance return null once the plugin is disabled.
		instance = null;
		
	}
	
	public static Plugin getInstance() {
		return instance;
	}
	
}
