// Stand-in for the Bukkit API, not the real one: only what the cash plug-in calls.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;

public class CommandSender {
	protected final String name;
	public final List<String> messages = new ArrayList<String>();

	public CommandSender(String name) {
		this.name = name;
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}

	// A permission's plugin.yml default: true is everyone's, op only an op's, false nobody's.
	public boolean hasPermission(String permission) {
		Map<String, Object> declared = Bukkit.getServer().permissions.get(permission);
		String given = String.valueOf(declared == null ? "op" : declared.getOrDefault("default", "op"));
		// A default of not op grants nobody here, though Bukkit grants it to non-ops; child
		// permissions aren't checked.
		return given.equals("true") || given.equals("op") && Bukkit.getServer().ops.contains(name);
	}
}
