// Stand-in for Bukkit's WorldCreator: adds the world to the server, its biomes set by the generator.
package org.bukkit;

import java.util.Random;

import org.bukkit.generator.ChunkGenerator;

public class WorldCreator {
    private final String name;
    private WorldType type = WorldType.NORMAL;
    private ChunkGenerator generator;
    private boolean generateStructures = true;

    public WorldCreator(String name) {
        this.name = name;
    }

    public WorldCreator type(WorldType type) {
        this.type = type;
        return this;
    }

    public WorldCreator generator(ChunkGenerator generator) {
        this.generator = generator;
        return this;
    }

    public WorldCreator generateStructures(boolean generate) {
        this.generateStructures = generate;
        return this;
    }

    public World createWorld() {
        // This always makes a fresh world, replacing any of that name; Bukkit returns one already
        // loaded.
        World world = new World(name);
        // The chunks -1 and 0 on each axis hold the room, which spans -6..6.
        for (int chunkX = -1; chunkX <= 0; chunkX++) {
            for (int chunkZ = -1; chunkZ <= 0; chunkZ++) {
                int baseX = chunkX * 16, baseZ = chunkZ * 16;
                generator.generateChunkData(world, new Random(), chunkX, chunkZ,
                        (x, z, biome) -> world.setBiome(baseX + x, baseZ + z, biome));
            }
        }
        Server.running.worlds.put(name, world);
        return world;
    }
}
