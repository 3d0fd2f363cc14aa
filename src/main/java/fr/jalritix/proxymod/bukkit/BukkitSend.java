/*
 * Declares an empty class that has no fields, methods or behaviour.
 */
package fr.jalritix.proxymod.bukkit;

public class BukkitSend {

}
