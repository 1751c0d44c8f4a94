/*
 * Drives the whole mod through the client that Main starts: chat and game messages that mark
 * souls, the /fairysoul commands, the HUD, the in-world waypoints and the JSON files under the
 * mod's config folder. A test usually sets the area with a tab line and a twentieth tick, places
 * the player with at or points with look, then sends the found message. Main.start() then starts
 * the mod again over the same files, to check what was kept. messages() empties the list it reads,
 * so each check sees only what came since the last one.
 */
package uwu.ramona.fairy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

class FairySoulFinderTest extends FreshClientTest {
    /**
     * The text that marks a soul when it arrives by chat or game message.
     */
    private static final String FOUND = "You found a Fairy Soul!";
    /**
     * The exact lines printed for a bare or unknown /fairysoul command.
     */
    private static final List<String> HELP = List.of(
            "§d[Fairy Finder] Commands:",
            "§e/fairysoul toggle §7- Enable/Disable HUD and waypoints",
            "§e/fairysoul clear §7- Clear progress for current area");

    @Test
    void startHooksEveryEventAndLoadsTheBundledSouls() {
        // One listener on each event shows that start registers each hook once.
        assertEquals(1, ClientTickEvents.END_CLIENT_TICK.listeners().size());
        assertEquals(1, ClientReceiveMessageEvents.CHAT.listeners().size());
        assertEquals(1, ClientReceiveMessageEvents.GAME.listeners().size());
        assertEquals(1, ClientSendMessageEvents.ALLOW_COMMAND.listeners().size());
        assertEquals(1, LevelRenderEvents.AFTER_TRANSLUCENT_FEATURES.listeners().size());
        assertEquals(1, ClientCommandRegistrationCallback.EVENT.listeners().size());
        assertEquals(1, HudElementRegistry.ELEMENTS.size());
        // Four of the six built-in souls are Hub's, asked for here in lower case; the other two
        // are Spider's Den's, which the HUD test counts down from.
        assertEquals(6, mod().getDataManager().getBuiltInCoordinates().size());
        assertEquals(4, mod().getDataManager().getMaxCountForArea("hub"));
    }

    @Test
    void collectingMarksTheNearestSoulOnceAndKeepsItAcrossStarts() throws Exception {
        act("tab Area: Hub", "tick 20", "at 3 65 4", "chat " + FOUND);
        assertEquals(List.of("§a[Fairy Finder] Marked soul as collected!"), messages());
        // The same text again, now as a game message with a prefix, sends nothing, as the soul is
        // already marked.
        act("game §dSOUL! " + FOUND);
        assertEquals(List.of(), messages());
        // The collected set is on disk before any restart.
        assertTrue(Files.readString(MOD_CONFIG.resolve("collected.json")).contains("\"x\": 3"));

        // A new start reads the same folder; startFresh wipes it only before each test.
        Main.start();
        assertEquals(1, mod().getDataManager().getCollectedCountForArea("Hub"));
    }

    @Test
    void soulIsMatchedUnderSixBlocksOnlyAndNotFromOverlays() {
        // The point 3 65 10 is six blocks from the soul at 3 65 4, so it does not match; at 3 65
        // 9, five blocks off, the overlay message still marks nothing, and only the chat message
        // does.
        act("tab Area: Hub", "tick 20", "look 3 65 10", "chat " + FOUND, "look 3 65 9");
        ClientReceiveMessageEvents.GAME.listeners().get(0).onReceiveGameMessage(Component.literal(FOUND), true);
        assertEquals(0, mod().getDataManager().getCollectedCountForArea("Hub"));
        act("chat " + FOUND);
        assertEquals(1, mod().getDataManager().getCollectedCountForArea("Hub"));
    }

    @Test
    void hudShowsAreaSoulsLeftAndDone() {
        // Spider's Den has two souls, so one find leaves 1 and the second adds the [DONE] line.
        act("tab Area: Spider's Den", "tick 20", "at 40 66 40", "chat " + FOUND);
        assertEquals(List.of("Fairy Finder", "Area: Spider's Den", "Fairy souls left: 1"), Main.frame().hud().texts);
        act("at 52 65 31", "chat " + FOUND);
        assertEquals(List.of("Fairy Finder", "Area: Spider's Den", "Fairy souls left: 0", "[DONE]"), Main.frame().hud().texts);
    }

    @Test
    void hudBarColourFollowsTheShareCollected() {
        act("tab Area: Hub", "tick 20");
        // Six fills are drawn with nothing collected; from the first find the bar is the seventh.
        assertEquals(6, Main.frame().hud().fills.size());
        int[][] souls = {{3, 65, 4}, {-20, 65, 8}, {15, 67, -12}, {-6, 65, -9}};
        int[] colours = {0xFFFF5555, 0xFFFFFA55, 0xFFAAFF55, 0xFF55FF55};
        // Hub has four souls and the full bar is 148 wide, so each soul adds 148 / 4 = 37; the
        // colour moves from red towards green as the share grows.
        int[] widths = {37, 74, 111, 148};
        for (int i = 0; i < souls.length; i++) {
            act("look " + souls[i][0] + " " + souls[i][1] + " " + souls[i][2], "chat " + FOUND);
            int[] bar = Main.frame().hud().fills.get(6);
            // Entry 0 and 2 of a fill are its left and right x, entry 4 its colour.
            assertEquals(colours[i], bar[4]);
            assertEquals(widths[i], bar[2] - bar[0]);
        }
    }

    @Test
    void hudIsHiddenWithoutLevelOrWithHiddenGui() {
        // Each check takes a new frame after the option or the level is changed.
        Minecraft.getInstance().options.hideGui = true;
        assertTrue(Main.frame().hud().texts.isEmpty());
        Minecraft.getInstance().options.hideGui = false;
        Minecraft.getInstance().level = null;
        assertTrue(Main.frame().hud().texts.isEmpty());
    }

    @Test
    void waypointsMarkCollectedSoulsAndThePathGoesRoundAWall() {
        // A wall three blocks high from z -20 to 20 stands between the player and the soul at -6 65 -9.
        for (int z = -20; z <= 20; z++) {
            for (int y = 65; y <= 67; y++) {
                Minecraft.getInstance().level.setBlock(new BlockPos(-2, y, z), BlockState.STONE);
            }
        }
        // The player's block below is 3 64 4; among Hub's souls still left, -6 65 -9 is nearest at
        // 9² + 1² + 13² = 251, against 409 and 546, so the path leads there.
        act("tab Area: Hub", "tick 20", "at 3 65 4", "chat " + FOUND);

        List<VertexConsumer> drawn = Main.frame().level().submitted;
        // Four Hub boxes and one path line.
        assertEquals(5, drawn.size());
        // Boxes come in the order of the built-in list: the first is the soul just collected,
        // green 1.0, the fourth one still left, green 0.333.
        assertEquals(List.of(3.0, 65.0, 4.0, 1.0), lowCornerAndGreen(drawn.get(0)));
        assertEquals(List.of(-6.0, 65.0, -9.0, 0.333), lowCornerAndGreen(drawn.get(3)));

        List<float[]> path = drawn.get(4).vertices;
        Vec3 first = world(path.get(0));
        Vec3 last = world(path.get(path.size() - 1));
        // The path starts at the player's feet block 3 65 4, drawn through its middle at 3.5 and
        // 4.5.
        assertEquals(List.of(3.5, 65.0, 4.5), List.of(first.x, first.y, first.z));
        // The end lies near the middle of the soul's block, -5.5 and -8.5.
        assertTrue(Math.abs(last.x + 5.5) + Math.abs(last.z + 8.5) <= 2, "ends by the soul");
        // The soul at z -9 is nearer the wall's end at z -20 than the one at 20, so the path
        // passes below -20.
        assertTrue(path.stream().map(FairySoulFinderTest::world).anyMatch(p -> p.z < -20), "goes round the wall's end");
    }

    @Test
    void toggleSwitchesHudAndWaypointsAndIsKeptAcrossStarts() throws Exception {
        act("tab Area: Hub", "tick 20", "/fairysoul toggle");
        assertEquals(List.of("§a[Fairy Finder] §cDisabled"), messages());
        Main.Frame frame = Main.frame();
        assertTrue(frame.hud().fills.isEmpty());
        // Disabled hides both the HUD fills and the waypoint geometry.
        assertTrue(frame.level().submitted.isEmpty());

        Main.start();
        // The switch is kept in the files and read by the new start.
        assertFalse(mod().getDataManager().isEnabled());
        // Not a whole client command, so ALLOW_COMMAND takes it, with the same effect and message.
        act("tab Area: Hub", "tick 20", "/FairySoul  toggle");
        assertEquals(List.of("§a[Fairy Finder] §aEnabled"), messages());
        // Enabled again, the four boxes and the path are drawn once more.
        assertEquals(5, Main.frame().level().submitted.size());
    }

    @Test
    void clearForgetsTheCurrentAreaOnly() {
        act("tab Area: Hub", "tick 20", "look 3 65 4", "chat " + FOUND, "look -20 65 8", "chat " + FOUND);
        act("/fairysoul clear");
        assertEquals(0, mod().getDataManager().getCollectedCountForArea("Hub"));

        act("look 3 65 4", "chat " + FOUND);
        // Empties the tab list, so the Spider's Den line alone names the area.
        Minecraft.getInstance().getConnection().getOnlinePlayers().clear();
        act("tab Area: Spider's Den", "tick 20", "look 40 66 40", "chat " + FOUND);
        // Drops the marked message so that only the clear message is checked.
        messages();
        // The double space takes this command through ALLOW_COMMAND, as in the toggle test.
        act("/fairysoul  clear");
        assertEquals(List.of("§a[Fairy Finder] Progress cleared for current area."), messages());
        assertEquals(0, mod().getDataManager().getCollectedCountForArea("Spider's Den"));
        assertEquals(1, mod().getDataManager().getCollectedCountForArea("Hub"));
        // In Spider's Den the cleared soul is drawn pink again, while Hub keeps its one soul.
        assertEquals(List.of(40.0, 66.0, 40.0, 0.333), lowCornerAndGreen(Main.frame().level().submitted.get(0)));
    }

    @Test
    void fairysoulAloneOrWithAnUnknownWordPrintsHelp() {
        act("/fairysoul");
        assertEquals(HELP, messages());
        act("/fairysoul what");
        assertEquals(HELP, messages());
        // A longer word is not the command at all and prints nothing.
        act("/fairysoulx");
        assertEquals(List.of(), messages());
    }

    @Test
    void resetAllCollectedForgetsEveryArea() throws Exception {
        act("tab Area: Hub", "tick 20", "look 3 65 4", "chat " + FOUND);
        // Added straight into the set, to show that the reset reaches areas other than the current
        // one.
        mod().getDataManager().getCollectedCoordinates().add(new FairySoulCoordinate("Spider's Den", 40, 66, 40));
        messages();
        mod().getDataManager().resetAllCollected();
        assertEquals(List.of("§a[Fairy Finder] All progress has been reset."), messages());
        // The file is rewritten as an empty JSON array.
        assertEquals("[]", Files.readString(MOD_CONFIG.resolve("collected.json")));
        assertEquals(0, mod().getDataManager().getCollectedCountForArea("Spider's Den"));
    }

    @Test
    void manuallySaveLookingAtRecordsAPositionOnce() throws Exception {
        act("tab Area: Hub", "tick 20", "look 7 64 -2");
        mod().getDataManager().manuallySaveLookingAt();
        mod().getDataManager().manuallySaveLookingAt();
        // The second save of the same position sends no message and adds no entry.
        assertEquals(List.of("§a[Fairy Finder] Recorded new soul position."), messages());
        Main.start();
        // The saved position carries the area read from the tab line.
        assertEquals(List.of(new FairySoulCoordinate("Hub", 7, 64, -2)), mod().getDataManager().getSavedCoordinates());
    }

    @Test
    void malformedFilesGiveEmptyLists() throws Exception {
        Files.createDirectories(MOD_CONFIG);
        // Cut-off JSON and text that is not JSON both load as empty lists instead of stopping the
        // start.
        Files.writeString(MOD_CONFIG.resolve("collected.json"), "[{\"world\": ");
        Files.writeString(MOD_CONFIG.resolve("saved.json"), "not json");
        Main.start();
        assertTrue(mod().getDataManager().getCollectedCoordinates().isEmpty());
        assertTrue(mod().getDataManager().getSavedCoordinates().isEmpty());
    }

    /** The lowest corner of a box at its world position, and its green. */
    private static List<Double> lowCornerAndGreen(VertexConsumer box) {
        // The smallest world coordinate over all box vertices is the low corner, since every edge
        // runs from x to x + 1; rounding takes out float error.
        double x = Double.MAX_VALUE;
        double y = Double.MAX_VALUE;
        double z = Double.MAX_VALUE;
        for (float[] vertex : box.vertices) {
            Vec3 pos = world(vertex);
            x = Math.min(x, pos.x);
            y = Math.min(y, pos.y);
            z = Math.min(z, pos.z);
        }
        // Entry 4 of a vertex is its green in the VertexConsumer layout; three decimals match
        // 0.333.
        return List.of((double) Math.round(x), (double) Math.round(y), (double) Math.round(z), Math.round(box.vertices.get(0)[4] * 1000) / 1000.0);
    }

    private static Vec3 world(float[] vertex) {
        Vec3 camera = Minecraft.getInstance().gameRenderer.mainCamera().position();
        // The renderer subtracts the camera, so adding it back gives world positions, rounded to
        // one decimal to absorb float error.
        return new Vec3(Math.round((vertex[0] + camera.x) * 10) / 10.0, Math.round((vertex[1] + camera.y) * 10) / 10.0, Math.round((vertex[2] + camera.z) * 10) / 10.0);
    }
}
