// Stand-in for Bukkit's PlayerInteractEvent: a click on a block.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.event.block.Action;

/**
 * Unlike Bukkit's, it carries no player or item.
 */
public class PlayerInteractEvent {
    private final Action action;
    private final Block clickedBlock;

    public PlayerInteractEvent(Action action, Block clickedBlock) {
        this.action = action;
        this.clickedBlock = clickedBlock;
    }

    public Action getAction() {
        return action;
    }

    public Block getClickedBlock() {
        return clickedBlock;
    }
}
