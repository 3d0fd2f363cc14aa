/*
 * Toggles whether a player with the proxymod.moderator permission is in a shared static list of
 * moderator-mode players, and reports the new state in the language set in the config file. Each
 * run reloads bungeeconfig.yml from the plugin's data folder. It then adds the sender to bmods if
 * they are absent, or removes them if they are present. The messages ask the player to change
 * server before the change applies. getCmds hands out the aliases "mod" and "m".
 */
package fr.jalritix.proxymod.bungee.commands;

import fr.jalritix.proxymod.bungee.Core;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class GMod extends Command {
    /**
     * Alias names handed out through getCmds.
     */
    private static List<String> cmds = Arrays.asList("mod", "m");
    /**
     * Public and static, so every instance and any class of the plugin shares one list; this class
     * removes a player only when that player runs the command again.
     */
    public static List<ProxiedPlayer> bmods = new ArrayList<>();

    public GMod(String name) {
        super(name);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // Console and other non-player senders are ignored without a reply.
        if( !(sender instanceof ProxiedPlayer) ) return;
        ProxiedPlayer p = (ProxiedPlayer) sender;

        Configuration configuration = null;
        try {
            // Reloaded on every call, so a changed Language value takes effect on the next use.
            configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(new File(Core.getInstance().getDataFolder(), "bungeeconfig.yml"));
        } catch (IOException error) {
            error.printStackTrace();
        }

        // Senders without the permission get no reply at all.
        if(p.hasPermission("proxymod.moderator")) {
            // contains, add and remove rely on ProxiedPlayer equality, so the toggle is tracked
            // per player object.
            if (!bmods.contains(p)) {
                bmods.add(p);
                // Matched case-insensitively; a Language value other than French or English sends
                // no message, but the toggle has still happened.
                if(configuration.getString("Language").equalsIgnoreCase("French")) {
                    p.sendMessage("§aMode modérateur activé sur tous les serveurs que vous rejoignez.");
                    p.sendMessage("§cChangez de serveur pour prendre effet.");
                }
                if(configuration.getString("Language").equalsIgnoreCase("English")) {
                    p.sendMessage("§aModerator mode is enabled for all servers.");
                    p.sendMessage("§cPlease change server for take effect.");
                }
            }
            else {
                bmods.remove(p);
                if(configuration.getString("Language").equalsIgnoreCase("French")) {
                    p.sendMessage("§cMode modérateur désactivé sur tous les serveurs.");
                    p.sendMessage("§cChangez de serveur pour prendre effet.");
                }
                if(configuration.getString("Language").equalsIgnoreCase("English")) {
                    p.sendMessage("§aModerator mode is disabled for all servers.");
                    p.sendMessage("§cPlease change server for take effect.");
                }
            }
        }
    }


    public static List<String> getCmds(){
        return cmds;
    }
}
