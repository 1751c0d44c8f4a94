/*
 * Calls the pathfinder directly on the client's level: a walk across the open ground at height 64
 * that the first test expects, a start ringed by walls, and a target in a dropped chunk.
 */
package uwu.ramona.fairy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

class FairySoulPathfinderTest extends FreshClientTest {
    /**
     * A block stood on, as the renderer passes, with the feet one block above.
     */
    private static final BlockPos START = new BlockPos(0, 64, 0);
    /** A glass pane: it does not occlude, but it blocks movement. */
    private static final BlockState PANE = new BlockState(false, false, false);

    private static Level level() {
        return Minecraft.getInstance().level;
    }

    @Test
    void findPathWalksTheGroundAndSmoothPathKeepsItsEnds() {
        BlockPos soul = new BlockPos(10, 65, 6);
        List<BlockPos> path = FairySoulPathfinder.findPath(level(), START, soul, 2000);
        assertEquals(START, path.get(0));
        // The search ends near the soul rather than on it, within two blocks measured from the
        // feet above.
        assertTrue(path.get(path.size() - 1).above().distManhattan(soul) <= 2);
        path.forEach(block -> assertEquals(64, block.getY()));

        List<BlockPos> feet = path.stream().map(BlockPos::above).toList();
        List<BlockPos> smooth = FairySoulPathfinder.smoothPath(level(), feet);
        // On open ground nothing stands between the ends, so smoothing keeps only the first and
        // last feet positions.
        assertEquals(List.of(feet.get(0), feet.get(feet.size() - 1)), smooth);
    }

    @Test
    void noPathWhenWalledInEvenBehindPanes() {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // The condition skips the centre column, so the start stays free and the eight
                // blocks around it are walled from 65 to 67.
                for (int y = 65; y <= 67 && (dx != 0 || dz != 0); y++) {
                    // The east side, facing the target at x 10, is panes, so only blocking
                    // movement, not occluding, must stop the search.
                    level().setBlock(new BlockPos(dx, y, dz), dx == 1 ? PANE : BlockState.STONE);
                }
            }
        }
        assertTrue(pathTo(new BlockPos(10, 65, 0)).isEmpty());
    }

    @Test
    void noPathIntoAChunkThatIsNotLoaded() {
        // Chunk 1 0 covers x 16 to 31 and z 0 to 15, holding both 20 70 0 and the target 24 65 8.
        level().getChunkSource().drop(1, 0);
        assertFalse(FairySoulPathfinder.isPassable(level(), new BlockPos(20, 70, 0)));
        assertTrue(pathTo(new BlockPos(24, 65, 8)).isEmpty());
    }

    private static List<BlockPos> pathTo(BlockPos soul) {
        // The last argument is 2000 here, where the renderer passes 5000.
        return FairySoulPathfinder.findPath(level(), START, soul, 2000);
    }
}
