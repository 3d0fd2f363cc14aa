/*
 * Suggests online player names when a proxy player tab-completes an argument of a command listed
 * by Teleport.getCmds() or Lookup.getCmds(), matching the last typed word case-insensitively as
 * the start of a name.
 */
package fr.jalritix.proxymod.bungee;

import fr.jalritix.proxymod.bungee.commands.Lookup;
import fr.jalritix.proxymod.bungee.commands.Teleport;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.TabCompleteEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class AutoCompletion implements Listener {
	
	@EventHandler
	public void onTabComplete(TabCompleteEvent e) {
		
		// The limit of -1 keeps a trailing empty word, so "/tp " splits into {"/tp", ""} and the
		// empty last word matches every online player.
		String[] args = e.getCursor().toLowerCase().split(" ", -1);
		
		if (args.length < 2) {
			return;
		}
		
		String cmd = args[0].substring(1);
		
		if (!(Teleport.getCmds().contains(cmd) || Lookup.getCmds().contains(cmd))) {
			return;
		}
		
		for (ProxiedPlayer p : ProxyServer.getInstance().getPlayers()) {
			
			if (p.getName().toLowerCase().startsWith(args[args.length - 1])) {
				e.getSuggestions().add(p.getName());
			}
			
		}
		
	}
	
}
