// Stand-in for Bukkit's ChunkGenerator: a generator sets each chunk's biomes through BiomeGrid.
package org.bukkit.generator;

import java.util.Random;

import org.bukkit.World;
import org.bukkit.block.Biome;

public abstract class ChunkGenerator {
    public interface ChunkData {
    }

    public interface BiomeGrid {
        void setBiome(int x, int z, Biome biome);
    }

    public abstract ChunkData generateChunkData(World world, Random random, int x, int z, BiomeGrid biome);

    protected final ChunkData createChunkData(World world) {
        return new ChunkData() { };
    }
}
