// Stand-in for Bukkit's BlockState: a copy of a block's state that update() writes back.
package org.bukkit.block;

public interface BlockState {
    default boolean update() {
        return true;
    }
}
