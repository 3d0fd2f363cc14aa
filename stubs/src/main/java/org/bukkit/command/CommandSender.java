// Stand-in for Bukkit 1.8.8's CommandSender.
package org.bukkit.command;

public interface CommandSender {
	String getName();

	void sendMessage(String message);

	boolean hasPermission(String name);
}
