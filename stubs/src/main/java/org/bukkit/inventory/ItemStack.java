// Stand-in for the Bukkit API, not the real one: only what the cash plug-in calls.
package org.bukkit.inventory;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final int typeId;
	private final int amount;
	private ItemMeta meta = new ItemMeta();

	public ItemStack(int typeId, int amount) {
		this.typeId = typeId;
		this.amount = amount;
	}

	// A copy: changes reach the item only through setItemMeta.
	public ItemMeta getItemMeta() {
		return meta.clone();
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta.clone();
	}

	/**
	 * Levels and item types go unchecked, whereas Bukkit throws for an unsafe enchantment.
	 */
	public void addEnchantments(Map<Enchantment, Integer> enchantments) {
		enchantments.forEach((enchantment, level) -> meta.addEnchant(enchantment, level, false));
	}

	public String toString() {
		return "item " + typeId + " x" + amount + ", " + meta;
	}
}
