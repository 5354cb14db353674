/*
 * Tells the plug-in to move to its next room when a player right-clicks a stone button in the
 * world named LibraryWorld.
 */
package de.renmeria.lc;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class LibraryCubeListener implements Listener {

    private final LibraryCubePlugin plugin;

    public LibraryCubeListener(LibraryCubePlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Block block = event.getClickedBlock();
        // The null check comes before getType, so a click with no block never reaches it; other
        // blocks and worlds are ignored.
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK && block != null
                && block.getType() == Material.STONE_BUTTON
                && block.getWorld().getName().equals("LibraryWorld")) {
            plugin.navigateToNextRoom();
        }
    }
}
