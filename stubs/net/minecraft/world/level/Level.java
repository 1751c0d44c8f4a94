// Stand-in for Minecraft's Level: flat solid ground up to a height, and blocks set over it.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;

public class Level {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final ChunkSource chunkSource = new ChunkSource(this);
    private final int groundTop;

    public Level(int groundTop) {
        this.groundTop = groundTop;
    }

    public ChunkSource getChunkSource() {
        return chunkSource;
    }

    /**
     * Fixed at -64 for every dimension here; in Minecraft it comes from the dimension type, so the
     * nether and the end start at 0.
     */
    public int getMinY() {
        return -64;
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState set = blocks.get(pos);
        if (set != null) {
            return set;
        }
        return pos.getY() >= getMinY() && pos.getY() <= groundTop ? BlockState.STONE : BlockState.AIR;
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }
}
