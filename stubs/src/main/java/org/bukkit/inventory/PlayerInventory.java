// Stand-in for the Bukkit API, not the real one: only what the cash plug-in calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class PlayerInventory {
	private final Player owner;
	public final List<ItemStack> items = new ArrayList<ItemStack>();

	public PlayerInventory(Player owner) {
		this.owner = owner;
	}

	public void addItem(ItemStack... added) {
		for (ItemStack item : added) {
			items.add(item);
			System.out.println("[" + owner.getName() + "] got " + item);
		}
	}
}
