/*
 * Finds a walkable route to a target with A*, where each position is a solid block to stand on and
 * the two blocks above it must be free for the player. findPath expands nodes using
 * getWalkableNeighbors, which models steps, jumps and drops, and uses isPassable for every
 * clearance test. smoothPath can then drop intermediate waypoints that hasLineOfSight shows can be
 * skipped. Unloaded chunks count as blocked, so routes stay inside loaded terrain.
 */
package uwu.ramona.fairy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public class FairySoulPathfinder {

    /**
     * Returns the solid blocks from startSolid to the first expanded node that is within Manhattan
     * distance 2 of end, or whose upper neighbor is. It returns an empty list when the open set
     * runs out, after maxIterations polls, after about 1500 ms, or after an exception.
     */
    public static List<BlockPos> findPath(Level level, BlockPos startSolid, BlockPos end, int maxIterations) {
        // A position can be queued several times with different scores, because entries are never
        // updated in place.
        PriorityQueue<QueueEntry> openSet = new PriorityQueue<>(Comparator.comparingDouble(e -> e.fScore));
        Map<BlockPos, Double> gScores = new HashMap<>();
        Map<BlockPos, BlockPos> cameFrom = new HashMap<>();
        Set<BlockPos> closedSet = new HashSet<>();

        openSet.add(new QueueEntry(startSolid, heuristic(startSolid, end)));
        gScores.put(startSolid, 0.0);

        int iterations = 0;
        long startTime = System.currentTimeMillis();
        
        try {
            while (!openSet.isEmpty() && iterations < maxIterations && (System.currentTimeMillis() - startTime) <= 1500) {
                iterations++;
                BlockPos current = openSet.poll().pos;

                // Stale duplicate entries are dropped here: add returns false once a position has
                // been expanded.
                if (!closedSet.add(current)) {
                    continue;
                }

                // Distance check (goal reached if within 2 blocks of the fairy soul)
                if (current.distManhattan(end) <= 2 || current.above().distManhattan(end) <= 2) {
                    return reconstructPath(cameFrom, current);
                }

                double currentGScore = gScores.getOrDefault(current, Double.MAX_VALUE);

                for (BlockPos neighbor : getWalkableNeighbors(level, current)) {
                    if (closedSet.contains(neighbor)) {
                        continue;
                    }

                    // Downward movement weighs differently
                    double cost = current.distManhattan(neighbor);
                    if (neighbor.getY() < current.getY()) {
                        cost *= 1.2; // dropping down costs slightly more
                    }
                    
                    double tentativeGScore = currentGScore + cost;

                    if (tentativeGScore < gScores.getOrDefault(neighbor, Double.MAX_VALUE)) {
                        cameFrom.put(neighbor, current);
                        gScores.put(neighbor, tentativeGScore);
                        // Weighting the heuristic by 1.5 favors nodes near the goal and cuts
                        // expansions, but the path found is not guaranteed to be the cheapest.
                        double fScore = tentativeGScore + heuristic(neighbor, end) * 1.5; // A* heuristic multiplier for fast convergence
                        openSet.add(new QueueEntry(neighbor, fScore));
                    }
                }
            }
        } catch (Exception e) {
            // The error is logged and control falls through to the empty-list return.
            FairySoulFinder.LOGGER.error("Pathfinder exception: ", e);
        }

        // Fallback: return empty path if blocked or too far
        return new ArrayList<>();
    }

    /**
     * For each of 8 directions and horizontal distances 1 to 3, scans the target column downward
     * from 2 above to 100 below. Only the first non-passable block found is a candidate. It is
     * accepted when the two blocks above it are free and the transition clearance holds.
     */
    private static List<BlockPos> getWalkableNeighbors(Level level, BlockPos currentSolid) {
        List<BlockPos> neighbors = new ArrayList<>();
        
        // Eight horizontal directions, including diagonals
        int[][] directions = {
                {1, 0}, {-1, 0}, {0, 1}, {0, -1},
                {1, 1}, {1, -1}, {-1, 1}, {-1, -1}
        };

        for (int[] dir : directions) {
            // Check jumping distances 1-3
            for (int dist = 1; dist <= 3; dist++) {
                int dx = dir[0] * dist;
                int dz = dir[1] * dist;

                // Check if intermediate steps are blocked
                boolean gapBlocked = false;
                // For jumps longer than one block, the player-height space (1 and 2 above the
                // current block) must be free over every block crossed.
                for (int i = 1; i < dist; i++) {
                    BlockPos mid = currentSolid.offset(dir[0] * i, 0, dir[1] * i);
                    if (!isPassable(level, mid.above(1)) || !isPassable(level, mid.above(2))) {
                        gapBlocked = true;
                        break;
                    }
                }

                if (gapBlocked) {
                    continue;
                }

                // Search vertical offsets. Allowed jumping up +2 blocks, climbing down up to 100 blocks
                for (int dy = 2; dy >= -100; dy--) {
                    BlockPos target = currentSolid.offset(dx, dy, dz);

                    // If y below world bottom, stop search
                    if (target.getY() < level.getMinY()) {
                        break;
                    }

                    if (isPassable(level, target)) {
                        // Keep searching down until solid ground is found
                        continue;
                    } else {
                        // target is solid or blocked!
                        // Ground is solid block. Can we stand on it?
                        if (isPassable(level, target.above(1)) && isPassable(level, target.above(2))) {
                            // Check if path vertical clearance during transition is clear
                            boolean reachable = true;
                            // Rising by dy needs dy extra free blocks above the player's head. For
                            // dy = 2 that means 3 and 4 above the current block.
                            if (dy > 0) {
                                // Jumping up: check headroom above currentSolid
                                for (int h = 3; h <= 2 + dy; h++) {
                                    if (!isPassable(level, currentSolid.above(h))) {
                                        reachable = false;
                                        break;
                                    }
                                }
                            } else if (dy <= 0) {
                                // Check that the column above the landing spot is clear
                                for (int y = 2; y >= dy + 1; y--) {
                                    if (!isPassable(level, currentSolid.offset(dx, y, dz))) {
                                        reachable = false;
                                        break;
                                    }
                                }
                            }

                            if (reachable) {
                                neighbors.add(target);
                            }
                        }
                        break; // Found the ground surface, don't check lower
                    }
                }
            }
        }

        return neighbors;
    }

    /**
     * Chunk coordinates come from shifting x and z right by 4. Air and any block with a fluid
     * count as passable. Any other block counts only when it does not occlude and has an empty
     * collision shape. Exceptions count as blocked.
     */
    public static boolean isPassable(Level level, BlockPos pos) {
        try {
            LevelChunk chunk = level.getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
            if (chunk == null) {
                return false; // Chunk isn't loaded, treat as unpassable
            }
            BlockState state = chunk.getBlockState(pos);
            if (state.isAir()) {
                return true;
            }
            // Liquids are passable
            if (!state.getFluidState().isEmpty()) {
                return true;
            }
            // Doors/fences can have hitboxes. Let's do an actual block check using VoxelShape!
            return !state.canOcclude() && (state.getCollisionShape(level, pos).isEmpty());
        } catch (Exception e) {
            return false;
        }
    }

    private static double heuristic(BlockPos a, BlockPos b) {
        return a.distManhattan(b);
    }

    /**
     * Follows cameFrom links from the reached node back to the start, which has no entry, then
     * reverses the list so it runs from startSolid to the reached node.
     */
    private static List<BlockPos> reconstructPath(Map<BlockPos, BlockPos> cameFrom, BlockPos current) {
        List<BlockPos> path = new ArrayList<>();
        path.add(current);
        while (cameFrom.containsKey(current)) {
            current = cameFrom.get(current);
            path.add(current);
        }
        Collections.reverse(path);
        return path;
    }

    /**
     * Keeps the first and last waypoints. From each kept point it looks back from the end for the
     * farthest waypoint in line of sight, or takes the next one if none is. Paths of 2 or fewer
     * points are returned as the same list.
     */
    public static List<BlockPos> smoothPath(Level level, List<BlockPos> rawPath) {
        if (rawPath.size() <= 2) {
            return rawPath;
        }

        List<BlockPos> smoothedPath = new ArrayList<>();
        smoothedPath.add(rawPath.get(0));

        int currentIdx = 0;
        // Each pass advances currentIdx by at least one, so the loop ends at the last index.
        while (currentIdx < rawPath.size() - 1) {
            int furthestVisible = currentIdx + 1;
            // Find the furthest waypoint that has Line-of-Sight
            for (int i = rawPath.size() - 1; i > currentIdx + 1; i--) {
                if (hasLineOfSight(level, rawPath.get(currentIdx), rawPath.get(i))) {
                    furthestVisible = i;
                    break;
                }
            }
            smoothedPath.add(rawPath.get(furthestVisible));
            currentIdx = furthestVisible;
        }

        return smoothedPath;
    }

    /**
     * Rejects a pair whose height differs by more than 2 when both x and z also differ, and any
     * pair more than 15 blocks apart on any axis. Otherwise it samples maxDist − 1 rounded points
     * between the two ends, each of which must have a passable block and a passable block above.
     * Example: dx 4, dz 2 samples the offsets (1,1), (2,1) and (3,2).
     */
    private static boolean hasLineOfSight(Level level, BlockPos p1, BlockPos p2) {
        // Do not connect diagonal waypoints over more than 2 blocks height difference (anti cave cutting!)
        if (Math.abs(p1.getY() - p2.getY()) > 2 && (Math.abs(p1.getX() - p2.getX()) > 0 && Math.abs(p1.getZ() - p2.getZ()) > 0)) {
            return false;
        }

        int dx = p2.getX() - p1.getX();
        int dy = p2.getY() - p1.getY();
        int dz = p2.getZ() - p1.getZ();

        int maxDist = Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz)));
        if (maxDist > 15) {
            return false; // Too far to cut directly
        }

        float stepX = (float) dx / maxDist;
        float stepY = (float) dy / maxDist;
        float stepZ = (float) dz / maxDist;

        float cx = p1.getX();
        float cy = p1.getY();
        float cz = p1.getZ();

        for (int i = 1; i < maxDist; i++) {
            cx += stepX;
            cy += stepY;
            cz += stepZ;

            BlockPos checkPos = new BlockPos(Math.round(cx), Math.round(cy), Math.round(cz));
            // If the path obstructs walls, cannot cut corners!
            if (!isPassable(level, checkPos) || !isPassable(level, checkPos.above())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Holds a position with the f score it had when queued, and keeps that score even if a cheaper
     * route is found later.
     */
    private static class QueueEntry {
        BlockPos pos;
        double fScore;

        QueueEntry(BlockPos pos, double fScore) {
            this.pos = pos;
            this.fScore = fScore;
        }
    }
}
