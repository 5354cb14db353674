// Stand-in for Bukkit's World: its blocks by position (AIR where none was set), spawn, players and biomes.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class World {
    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final Map<List<Integer>, Biome> biomes = new HashMap<>();
    private final List<Player> players = new ArrayList<>();
    private Location spawn = new Location(this, 0, 64, 0);

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(this));
    }

    public void setSpawnLocation(int x, int y, int z) {
        spawn = new Location(this, x, y, z);
    }

    public Location getSpawnLocation() {
        return spawn;
    }

    public List<Player> getPlayers() {
        return players;
    }

    public void setBiome(int x, int z, Biome biome) {
        biomes.put(List.of(x, z), biome);
    }

    /**
     * Gives null for a column no biome was set on; Bukkit always gives a biome.
     */
    public Biome getBiome(int x, int z) {
        return biomes.get(List.of(x, z));
    }
}
