// Stand-in for Bukkit's ItemMeta.
package org.bukkit.inventory.meta;

public interface ItemMeta {
}
