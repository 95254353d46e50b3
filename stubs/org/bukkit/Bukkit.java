// Stand-in for the Bukkit server API, which no registry here serves.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	public static String getServerName() {
		return server.name;
	}
}
