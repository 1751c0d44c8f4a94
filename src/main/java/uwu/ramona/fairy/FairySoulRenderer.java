package uwu.ramona.fairy;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/**
 * Draws the in-world waypoints: a line box at each soul of the current area and a line along the
 * path to the nearest soul left. The waypoints and path are kept in a cache, because the path
 * search is too slow to run every frame.
 */
public class FairySoulRenderer {
    /**
     * Colour parts are red, green, blue and alpha from 0 to 1. Tests tell collected from left
     * boxes by the green: 1.0 against 0.333.
     */
    private static final float[] LEFT_COLOR = {1.0F, 0.333F, 1.0F, 1.0F}; // pink
    private static final float[] COLLECTED_COLOR = {0.333F, 1.0F, 0.333F, 1.0F}; // green
    private static final float[] PATH_COLOR = {0.333F, 1.0F, 1.0F, 1.0F}; // aqua

    private final FairySoulFinder mod;

    /**
     * This is null until the first build, and equalsIgnoreCase(null) is false, so the first render
     * always builds the cache.
     */
    private String cachedArea;
    private final List<Waypoint> waypoints = new ArrayList<>();
    private List<BlockPos> path = new ArrayList<>();

    private record Waypoint(FairySoulCoordinate coord, boolean collected) {
    }

    public FairySoulRenderer(FairySoulFinder mod) {
        this.mod = mod;
    }

    /**
     * Caches the souls of the area, recorded ones in recorder mode and built-in ones otherwise,
     * each with whether it is collected, and the smoothed path from the block that the player
     * stands on to the nearest soul not collected yet. The path stays empty without a player or
     * level, or when no soul is left.
     */
    public void rebuildCache(FairySoulDataManager dm, String area, boolean recorderMode) {
        cachedArea = area;
        waypoints.clear();
        path = new ArrayList<>();
        // Only one list is drawn, so souls recorded in recorder mode never mix with the built-in
        // ones.
        List<FairySoulCoordinate> souls = recorderMode ? dm.getSavedCoordinates() : dm.getBuiltInCoordinates();
        for (FairySoulCoordinate coord : souls) {
            if (coord.world().equalsIgnoreCase(area)) {
                // Collected only if the set holds an equal record. The record's equals compares
                // the world with case, unlike the area match above.
                waypoints.add(new Waypoint(coord, dm.getCollectedCoordinates().contains(coord)));
            }
        }

        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.level == null) {
            return;
        }
        // The search runs on the block under the player's feet, the same ground level that it
        // walks.
        BlockPos start = client.player.blockPosition().below();
        BlockPos nearest = null;
        for (Waypoint waypoint : waypoints) {
            BlockPos pos = new BlockPos(waypoint.coord().x(), waypoint.coord().y(), waypoint.coord().z());
            // Only souls left count. The comparison is strict, so on a tie the first one listed is
            // kept.
            if (!waypoint.collected() && (nearest == null || distSq(start, pos) < distSq(start, nearest))) {
                nearest = pos;
            }
        }
        if (nearest != null) {
            // The search walks the blocks stood on; smoothing checks the room for the player's body,
            // so it is given the feet positions above them.
            List<BlockPos> feet = new ArrayList<>();
            // An empty search result leaves the feet list empty.
            for (BlockPos ground : FairySoulPathfinder.findPath(client.level, start, nearest, 5000)) {
                feet.add(ground.above());
            }
            path = FairySoulPathfinder.smoothPath(client.level, feet);
        }
    }

    /**
     * Draws nothing when waypoints are switched off, and rebuilds the cache first when the area
     * has changed since it was built. Positions are drawn relative to the camera.
     */
    public void render(LevelRenderContext context) {
        FairySoulDataManager dm = mod.getDataManager();
        if (!dm.isShowWaypoints()) {
            return;
        }
        String area = mod.getAreaDetector().getCurrentArea();
        // The cache is kept while the area stays the same. The path does not follow the player
        // inside one area until rebuildCache runs again.
        if (!area.equalsIgnoreCase(cachedArea)) {
            rebuildCache(dm, area, dm.isRecorderMode());
        }

        Vec3 camera = Minecraft.getInstance().gameRenderer.mainCamera().position();
        PoseStack poseStack = context.poseStack();
        for (Waypoint waypoint : waypoints) {
            // Subtracting in double before the cast keeps small offsets exact at large world
            // coordinates, where a float alone would lose them.
            float x = (float) (waypoint.coord().x() - camera.x);
            float y = (float) (waypoint.coord().y() - camera.y);
            float z = (float) (waypoint.coord().z() - camera.z);
            float[] color = waypoint.collected() ? COLLECTED_COLOR : LEFT_COLOR;
            // x, y, z and color are new locals on each pass, so each box's lambda keeps its own
            // values.
            context.submitNodeCollector().submitCustomGeometry(poseStack, RenderTypes.lines(),
                    (pose, consumer) -> drawBox(pose, consumer, x, y, z, color));
        }

        // With fewer than two points there is no segment, so nothing is drawn.
        if (path.size() >= 2) {
            // The line runs at the player's feet, through the middle of each block of the path.
            context.submitNodeCollector().submitCustomGeometry(poseStack, RenderTypes.lines(), (pose, consumer) -> {
                for (int i = 0; i + 1 < path.size(); i++) {
                    BlockPos from = path.get(i);
                    BlockPos to = path.get(i + 1);
                    drawLine(pose, consumer,
                            (float) (from.getX() + 0.5 - camera.x), (float) (from.getY() - camera.y), (float) (from.getZ() + 0.5 - camera.z),
                            (float) (to.getX() + 0.5 - camera.x), (float) (to.getY() - camera.y), (float) (to.getZ() + 0.5 - camera.z),
                            PATH_COLOR);
                }
            });
        }
    }

    /**
     * Draws the 12 edges of the one-block box whose lowest corner is at x, y, z: from each corner,
     * an edge along every axis on which that corner is at the low side.
     */
    private static void drawBox(PoseStack.Pose pose, VertexConsumer consumer, float x, float y, float z, float[] color) {
        // Bit 0 of corner is x, bit 1 is y and bit 2 is z. Every axis has four corners at its low
        // side, so 3 × 4 = 12 edges are drawn. For example, corner 5 (1, 0, 1) draws only the y
        // edge, to corner 7.
        for (int corner = 0; corner < 8; corner++) {
            for (int axis = 0; axis < 3; axis++) {
                if ((corner & (1 << axis)) == 0) {
                    int other = corner | (1 << axis);
                    drawLine(pose, consumer,
                            x + (corner & 1), y + (corner >> 1 & 1), z + (corner >> 2 & 1),
                            x + (other & 1), y + (other >> 1 & 1), z + (other >> 2 & 1), color);
                }
            }
        }
    }

    /**
     * Adds one line segment; lines take their direction as the normal.
     */
    private static void drawLine(PoseStack.Pose pose, VertexConsumer consumer, float x1, float y1, float z1, float x2, float y2, float z2, float[] color) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float dz = z2 - z1;
        float length = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        consumer.addVertex(pose, x1, y1, z1).setColor(color[0], color[1], color[2], color[3])
                .setNormal(pose, dx / length, dy / length, dz / length).setLineWidth(2.0F);
        consumer.addVertex(pose, x2, y2, z2).setColor(color[0], color[1], color[2], color[3])
                .setNormal(pose, dx / length, dy / length, dz / length).setLineWidth(2.0F);
    }

    /**
     * The result is squared, not square-rooted, because it is only compared. The products are
     * taken in double, so they cannot overflow int.
     */
    private static double distSq(BlockPos a, BlockPos b) {
        double dx = a.getX() - b.getX();
        double dy = a.getY() - b.getY();
        double dz = a.getZ() - b.getZ();
        return dx * dx + dy * dy + dz * dz;
    }
}
