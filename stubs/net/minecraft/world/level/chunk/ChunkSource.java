// Stand-in for Minecraft's ChunkSource: every chunk is loaded until the host drops it.
package net.minecraft.world.level.chunk;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.level.Level;

public class ChunkSource {
    private final Level level;
    private final Set<List<Integer>> dropped = new HashSet<>();

    public ChunkSource(Level level) {
        this.level = level;
    }

    /** The loaded chunk at these chunk coordinates, or null when it isn't loaded. */
    public LevelChunk getChunkNow(int chunkX, int chunkZ) {
        return dropped.contains(List.of(chunkX, chunkZ)) ? null : new LevelChunk(level);
    }

    public void drop(int chunkX, int chunkZ) {
        dropped.add(List.of(chunkX, chunkZ));
    }
}
