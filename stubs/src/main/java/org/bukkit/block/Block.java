// Stand-in for Bukkit's Block: its type, its facing, a sign's lines and a lectern's inventory.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.inventory.Inventory;

public class Block {
    private final World world;
    private Material type = Material.AIR;
    private BlockFace facing;
    private String[] lines;
    private Inventory inventory;

    public Block(World world) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }

    public Material getType() {
        return type;
    }

    // A new type drops the old block's data, as placing a block does.
    public void setType(Material type) {
        this.type = type;
        boolean directional = type == Material.STONE_BUTTON || type == Material.OAK_WALL_SIGN || type == Material.LECTERN;
        facing = directional ? BlockFace.NORTH : null;
        lines = new String[] {"", "", "", ""};
        inventory = new Inventory(1);
    }

    // A copy: it changes the block only through setBlockData.
    public BlockData getBlockData() {
        BlockFace[] face = {facing};
        return facing == null ? new BlockData() { } : new Directional() {
            public BlockFace getFacing() {
                return face[0];
            }

            public void setFacing(BlockFace newFacing) {
                face[0] = newFacing;
            }
        };
    }

    /**
     * Only a facing is taken over and the type stays; Bukkit's setBlockData also sets the block's
     * material from the data.
     */
    public void setBlockData(BlockData data) {
        if (data instanceof Directional) {
            facing = ((Directional) data).getFacing();
        }
    }

    // A sign's state holds a copy of its lines until update().
    public BlockState getState() {
        if (type == Material.LECTERN) {
            return (Lectern) () -> inventory;
        } else if (type != Material.OAK_WALL_SIGN) {
            return new BlockState() { };
        }
        String[] copy = lines.clone();
        return new Sign() {
            public String getLine(int index) {
                return copy[index];
            }

            public void setLine(int index, String line) {
                copy[index] = line;
            }

            @Override
            public boolean update() {
                lines = copy.clone();
                return true;
            }
        };
    }
}
