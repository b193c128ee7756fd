// Stand-in for the Bukkit API, not the real one: only what the cash plug-in calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class World {
	public final List<ItemStack> dropped = new ArrayList<ItemStack>();

	/**
	 * Returns nothing and only records the item, whereas Bukkit spawns and returns an Item.
	 */
	public void dropItemNaturally(Location location, ItemStack item) {
		dropped.add(item);
		System.out.println("[world] dropped " + item + " at " + location);
	}
}
