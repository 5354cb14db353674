// Stand-in for Bukkit's Lectern.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public interface Lectern extends BlockState {
    Inventory getInventory();
}
