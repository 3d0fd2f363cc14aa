// Stand-in for bStats' Metrics 1.x for BungeeCord, the class that plug-ins copy into their own package: it sends
// nothing, since bStats' server can't be reached here, and the 2.x on Maven Central needs a service id ProxyMod has not.
package fr.jalritix.proxymod.bungee;

import net.md_5.bungee.api.plugin.Plugin;

public class Metrics {
	public Metrics(Plugin plugin) {
	}
}
