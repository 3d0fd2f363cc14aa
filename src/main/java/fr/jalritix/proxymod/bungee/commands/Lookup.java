/*
 * Shows a moderator live details about the online player named in the single argument. Each call
 * reloads bungeeconfig.yml and silently ignores non-player senders. Senders without
 * proxymod.moderator get an unknown-command line instead. With exactly one argument and an online
 * target, it prints the name, current server, connection IP, ping, isLegacy flag, view distance
 * and groups, in French or English according to Language. An offline target only gets a notice,
 * and any other argument count prints nothing.
 */
package fr.jalritix.proxymod.bungee.commands;

import fr.jalritix.proxymod.bungee.Core;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class Lookup extends Command {
    /**
     * Alias names handed out through getCmds.
     */
    private static List<String> cmds = Arrays.asList("lookup", "checkup");

    public Lookup(String name) {
        super(name);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // Console gets no output at all.
        if( !(sender instanceof ProxiedPlayer) ) return;

        Configuration configuration = null;
        try {
            // Reloaded on each call, so Language changes apply without a restart.
            configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(new File(Core.getInstance().getDataFolder(), "bungeeconfig.yml"));
        } catch (IOException error) {
            error.printStackTrace();
        }
        ProxiedPlayer p = (ProxiedPlayer) sender;

        // The reply reads like the server's unknown-command text so the command appears not to
        // exist, and it is always in French whatever Language says.
        if(!sender.hasPermission("proxymod.moderator")){
            sender.sendMessage(ChatColor.RED + "§fCommande inconnue.");
            return;
        }

        // With zero or two or more arguments, no branch matches and nothing is printed.
        if(args.length == 1) {
            // getPlayer looks the name up among players connected to this proxy and returns null
            // when none matches, which routes to the offline branch.
            if(ProxyServer.getInstance().getPlayer(args[0]) != null){

                ProxiedPlayer p2 = ProxyServer.getInstance().getPlayer(args[0]);

                // equalsIgnoreCase lets the lowercase "french" match the "French" value used by
                // the other commands.
                if(configuration.getString("Language").equalsIgnoreCase("french")){
                    p.sendMessage("§a------------------------------------------------------");
                    p.sendMessage("§7Pseudo: §8"+p2.getName());
                    p.sendMessage("§7Connecté: §aOui");
                    p.sendMessage("§7Serveur: §d"+p2.getServer().getInfo().getName());
                    // Takes the socket address of the player's connection and renders the bare IP
                    // with getHostAddress, dropping the port.
                    p.sendMessage("§7Dernière IP de connexion: §b"+p2.getPendingConnection().getAddress().getAddress().getHostAddress());
                    p.sendMessage("§7Ping: §b"+p2.getPing());
                    // Prints the raw boolean returned by isLegacy.
                    p.sendMessage("§7Premium: §e"+p2.getPendingConnection().isLegacy());
                    p.sendMessage("§7Rendu Distance: §c"+p2.getViewDistance());
                    // getGroups returns a collection, printed through its toString, for example
                    // [default, admin].
                    p.sendMessage("§7Groupes: §9"+p2.getGroups());
                    p.sendMessage("§a------------------------------------------------------");
                }
                if(configuration.getString("Language").equalsIgnoreCase("english")){
                    p.sendMessage("§a------------------------------------------------------");
                    p.sendMessage("§7Username: §8"+p2.getName());
                    p.sendMessage("§7Connected: §aOui");
                    p.sendMessage("§7Server: §d"+p2.getServer().getInfo().getName());
                    p.sendMessage("§7Last connection IP: §b"+p2.getPendingConnection().getAddress().getAddress().getHostAddress());
                    p.sendMessage("§7Ping: §b"+p2.getPing());
                    p.sendMessage("§7Premium: §e"+p2.getPendingConnection().isLegacy());
                    p.sendMessage("§7Render Distance: §c"+p2.getViewDistance());
                    p.sendMessage("§7Groups: §9"+p2.getGroups());
                    p.sendMessage("§a------------------------------------------------------");
                }

            }
            else {
                // This branch only informs the player; no further lookup is performed.
                if(configuration.getString("Language").equalsIgnoreCase("french")){
                    p.sendMessage("§cJoueur déconnecté, recherche d'autres informations dans base de données.");
                    p.sendMessage("§cAjout dans une mise à jour future.");
                }
                if(configuration.getString("Language").equalsIgnoreCase("english")){
                    p.sendMessage("§cPlayer is offline, attempt to find in data base...");
                    p.sendMessage("§cAdded in futur update.");
                }
            }

        }
    }


    public static List<String> getCmds(){
        return cmds;
    }
}
