/*
 * Moves one online player to another, switching backend servers when needed. Each call reloads
 * bungeeconfig.yml, rejects console senders and requires proxymod.moderator. With one argument,
 * the sender travels to the named player. This is refused when that player is offline, when the
 * sender's current server is NotAllowedServer, or when the target is the sender. With two
 * arguments, the first named player is sent to the second. Both paths end in teleport or
 * teleportTo, which schedule a BungeeSend call one second later and meanwhile connect the moving
 * player to the target's server when it differs.
 */
package fr.jalritix.proxymod.bungee.commands;

import fr.jalritix.proxymod.bungee.BungeeSend;
import fr.jalritix.proxymod.bungee.Core;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class Teleport extends Command {
    /**
     * Alias names handed out through getCmds.
     */
    private static List<String> cmds = Arrays.asList("tp", "teleport");

    public Teleport(String name) {
        super(name);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {

        Configuration configuration = null;
        try {
            // Reloaded on every call, so Language and NotAllowedServer edits apply on the next
            // use.
            configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(new File(Core.getInstance().getDataFolder(), "bungeeconfig.yml"));
        } catch (IOException error) {
            error.printStackTrace();
        }

        if(!(sender instanceof ProxiedPlayer)){
            // This reply is sent in English regardless of the configured language.
            sender.sendMessage(ChatColor.RED + "Command only for player !");
            return;
        }

        // The reply imitates the unknown-command text so players without the permission see no
        // sign of the command.
        if(!sender.hasPermission("proxymod.moderator")){
            if(configuration.getString("Language").equalsIgnoreCase("french")) sender.sendMessage(ChatColor.RED + "§fCommande inconnue.");
            if(configuration.getString("Language").equalsIgnoreCase("english")) sender.sendMessage(ChatColor.RED + "§cUnknown command.");
            return;
        }

        // Zero arguments shows usage; three or more arguments match no branch and produce no
        // output.
        if(args.length < 1) {
            if(configuration.getString("Language").equalsIgnoreCase("french")) sender.sendMessage(ChatColor.RED + "Erreur: /tp <player> [<player>]");
            if(configuration.getString("Language").equalsIgnoreCase("english")) sender.sendMessage("§cError: /tp <player> [<player>]");
            return;
        }
        if(args.length == 1){
            // The player check above makes this cast hold.
            ProxiedPlayer from = (ProxiedPlayer)sender;

            if(ProxyServer.getInstance().getPlayer(args[0]) == null){
                if(configuration.getString("Language").equalsIgnoreCase("french")) from.sendMessage(ChatColor.RED + "Ce joueur est hors ligne !");
                if(configuration.getString("Language").equalsIgnoreCase("english")) from.sendMessage("§cThis player is offline!");
                return;
            }

            ProxiedPlayer to = ProxyServer.getInstance().getPlayer(args[0]);

            // The sender's current server name is compared exactly, case-sensitive, with
            // NotAllowedServer; only the one-argument form applies this restriction.
            if(from.getServer().getInfo().getName().equals(configuration.getString("NotAllowedServer"))){
                if(configuration.getString("Language").equalsIgnoreCase("french")) from.sendMessage("§cErreur: Commande interdite sur ce serveur.");
                if(configuration.getString("Language").equalsIgnoreCase("english")) from.sendMessage("§cError: Command not allowed here.");
                return;
            }

            // The names match when the named target is the sender.
            if(from.getName() == to.getName()){
                if(configuration.getString("Language").equalsIgnoreCase("french")) from.sendMessage("§cErreur: Vous ne pouvez pas vous téléporter à vous même.");
                if(configuration.getString("Language").equalsIgnoreCase("english")) from.sendMessage("§cYou can't teleport to yourself");
                return;
            }

            // Both branches call teleport; only the cross-server branch sends a confirmation
            // naming the target's server.
            if(from.getServer().getInfo().getName() == to.getServer().getInfo().getName()) {
                teleport(from, to);
            } else {
                // Connect, then teleport after 1 second
                teleport(from, to);
                if(configuration.getString("Language").equalsIgnoreCase("french")) from.sendMessage("§aTéléportation sur le serveur §b"+to.getServer().getInfo().getName()+" §a!");
                if(configuration.getString("Language").equalsIgnoreCase("english")) from.sendMessage("§aTeleportation to server §b"+to.getServer().getInfo().getName()+" §a!");
                return;
            }
        } else if (args.length == 2) {

            // Repeats the permission test already passed above, so in practice it always lets the
            // call through.
            if(!sender.hasPermission("proxymod.moderator")){
                if(configuration.getString("Language").equalsIgnoreCase("french")) sender.sendMessage(ChatColor.RED + "§fCommande inconnue.");
                if(configuration.getString("Language").equalsIgnoreCase("english")) sender.sendMessage("§cUnknown command.");
                return;
            }

            // Either name may be any online player, including the sender.
            ProxiedPlayer from = ProxyServer.getInstance().getPlayer(args[0]);
            ProxiedPlayer to = ProxyServer.getInstance().getPlayer(args[1]);

            if (from == null){
                if(configuration.getString("Language").equalsIgnoreCase("french")) sender.sendMessage(ChatColor.RED + args[0] + " est hors ligne !");
                if(configuration.getString("Language").equalsIgnoreCase("english")) sender.sendMessage("§c" + args[0] + " is offline.");
                return;
            }

            if (to == null){
                if(configuration.getString("Language").equalsIgnoreCase("french")) sender.sendMessage(ChatColor.RED + args[1] + " est hors ligne !");
                if(configuration.getString("Language").equalsIgnoreCase("english")) sender.sendMessage("§c" + args[1] + " is offline.");
                return;
            }

            // Unlike the one-argument form, neither NotAllowedServer nor a same-player test is
            // applied here.
            teleportTo(from, to);

            // The confirmation echoes the names as typed, so its casing follows the input rather
            // than the players' real names.
            if(configuration.getString("Language").equalsIgnoreCase("french")) sender.sendMessage("§aLe joueur §7"+args[0]+" §aa été téléporté à §7"+args[1]+" §asur le serveur §b"+to.getServer().getInfo().getName());
            if(configuration.getString("Language").equalsIgnoreCase("english")) sender.sendMessage("§aPlayer §7"+args[0]+" §ahave been teleported to §7"+args[1]+" §aon the server §b"+to.getServer().getInfo().getName());
        }
    }

    /**
     * The delayed task is queued before connect is called, so the one-second delay counts from
     * this call and the switch has that long to finish before BungeeSend.teleport runs; when both
     * share the same ServerInfo, only the delayed call happens.
     */
    public static void teleport(ProxiedPlayer from, ProxiedPlayer to) {
        // Connect, then teleport after 1 second
        ProxyServer.getInstance().getScheduler().schedule(Core.getInstance(), () -> BungeeSend.teleport(from, to), 1L, TimeUnit.SECONDS);
        if (from.getServer().getInfo() != to.getServer().getInfo()) from.connect(to.getServer().getInfo()); // Connect to the server where the target is
    }

    /**
     * Follows the same schedule-then-connect sequence as teleport but ends in
     * BungeeSend.teleportTo; the two-argument form uses it.
     */
    public static void teleportTo(ProxiedPlayer from, ProxiedPlayer to) {
        // Connect, then teleport after 1 second
        ProxyServer.getInstance().getScheduler().schedule(Core.getInstance(), () -> BungeeSend.teleportTo(from, to), 1L, TimeUnit.SECONDS);
        if (from.getServer().getInfo() != to.getServer().getInfo()) from.connect(to.getServer().getInfo()); // Connect to the server where the target is
    }

    /**
     * Returns the alias list "tp" and "teleport".
     */
    public static List<String> getCmds(){
        return cmds;
    }
}
