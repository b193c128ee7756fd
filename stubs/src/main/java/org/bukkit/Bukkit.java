// Stand-in for the Bukkit API, not the real one: only what the cash plug-in calls.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;

public class Bukkit {
	/**
	 * Each Server built overwrites this, whereas Bukkit's setServer refuses a second server.
	 */
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static ConsoleCommandSender getConsoleSender() {
		return server.console;
	}
}
