// Stand-in for the Bukkit API, not the real one: only what the cash plug-in calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.entity.Player;

public class PlayerInventory {
	private final Player owner;
	public final List<ItemStack> items = new ArrayList<ItemStack>();

	public PlayerInventory(Player owner) {
		this.owner = owner;
	}

	// 36 slots, one stack each; what finds no free slot comes back, keyed by its index in added.
	public HashMap<Integer, ItemStack> addItem(ItemStack... added) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < added.length; i++) {
			// Never merges into a matching stack, which Bukkit does before filling free slots.
			if (items.size() < 36) {
				items.add(added[i]);
				System.out.println("[" + owner.getName() + "] got " + added[i]);
			} else {
				left.put(i, added[i]);
			}
		}
		return left;
	}
}
