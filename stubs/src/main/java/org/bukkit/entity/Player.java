// Stand-in for the Bukkit API, not the real one: only what the cash plug-in calls.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {
	private final PlayerInventory inventory = new PlayerInventory(this);

	public Player(String name) {
		super(name);
	}

	public String getName() {
		return name;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/**
	 * Always the one server world, though Bukkit players can be in different worlds.
	 */
	public World getWorld() {
		return Bukkit.getServer().world;
	}

	public Location getLocation() {
		return new Location(name + "'s feet");
	}
}
