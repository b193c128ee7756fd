// Stand-in for the Bukkit API, not the real one: only what the cash plug-in calls.
package org.bukkit.command;

/**
 * Not an op here unless opped by name, whereas Bukkit's console always is.
 */
public class ConsoleCommandSender extends CommandSender {
	public ConsoleCommandSender() {
		super("CONSOLE");
	}
}
