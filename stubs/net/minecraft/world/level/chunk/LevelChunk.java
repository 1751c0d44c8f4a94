// Stand-in for Minecraft's LevelChunk: reads its level's blocks.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk {
    private final Level level;

    public LevelChunk(Level level) {
        this.level = level;
    }

    /**
     * Reads the whole level, so any position gives a block; Minecraft's chunk reads its own
     * sections and takes x and z within the chunk.
     */
    public BlockState getBlockState(BlockPos pos) {
        return level.getBlockState(pos);
    }
}
