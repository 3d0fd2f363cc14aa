// Stand-in for Bukkit 1.8.8's PluginMessageListenerRegistration, the handle that registerIncomingPluginChannel returns (ProxyMod does not use it).
package org.bukkit.plugin.messaging;

public final class PluginMessageListenerRegistration {
}
