// Stand-in for the game's runner: loads the mod through fabric.mod.json as the Fabric loader
// would, then plays the host's part from one typed action a line on standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerScoreEntry;

public class Main {
    private static CommandDispatcher<FabricClientCommandSource> dispatcher;

    /** What one frame drew: the HUD, then the level. */
    public record Frame(GuiGraphicsExtractor hud, SubmitNodeCollector level) {
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(System.out, true, StandardCharsets.UTF_8));
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                act(line.trim());
            } catch (RuntimeException e) {
                System.out.println("can't read this line, skipped: " + line);
            }
            LocalPlayer player = Minecraft.getInstance().player;
            // Reads what the mod sent from the Player stub's list; in Minecraft, the local
            // player's system messages go to the chat instead.
            player.systemMessages.forEach(message -> System.out.println("  " + message.getString()));
            player.systemMessages.clear();
        }
    }

    /**
     * Starts a new client, loads the mod from its client entrypoint and registers its client
     * commands, then joins a flat overworld with its ground top at y 64, standing at 0 65 0.
     */
    public static void start() throws Exception {
        ClientTickEvents.END_CLIENT_TICK.listeners().clear();
        ClientReceiveMessageEvents.CHAT.listeners().clear();
        ClientReceiveMessageEvents.GAME.listeners().clear();
        ClientSendMessageEvents.ALLOW_COMMAND.listeners().clear();
        LevelRenderEvents.AFTER_TRANSLUCENT_FEATURES.listeners().clear();
        ClientCommandRegistrationCallback.EVENT.listeners().clear();
        HudElementRegistry.ELEMENTS.clear();
        Minecraft client = Minecraft.restart();

        // Only plain class-name strings are read here; Fabric's loader also takes entrypoints
        // written as objects with a value key, or as Class::member references.
        try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            for (JsonElement entrypoint : JsonParser.parseReader(reader).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        }
        dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.listeners().forEach(callback -> callback.register(dispatcher, new CommandBuildContext()));

        act("dimension overworld");
        client.level.getScoreboard().setDisplayObjective(DisplaySlot.SIDEBAR, new Objective());
        client.player = new LocalPlayer();
        act("at 0 65 0");
    }

    /** Does one action of the README's list; a line that it can't read throws. */
    public static void act(String line) {
        Minecraft client = Minecraft.getInstance();
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        if (line.startsWith("/")) {
            type(line.substring(1));
            return;
        }
        switch (words[0]) {
            case "chat" -> ClientReceiveMessageEvents.CHAT.listeners().forEach(listener ->
                    listener.onReceiveChatMessage(Component.literal(rest), null, null, null, Instant.now()));
            case "game" -> ClientReceiveMessageEvents.GAME.listeners().forEach(listener ->
                    listener.onReceiveGameMessage(Component.literal(rest), false));
            case "tab" -> {
                PlayerInfo info = new PlayerInfo();
                info.setTabListDisplayName(Component.literal(rest));
                client.getConnection().getOnlinePlayers().add(info);
            }
            case "header" -> client.gui.getTabList().setHeader(Component.literal(rest));
            case "footer" -> client.gui.getTabList().setFooter(Component.literal(rest));
            case "sidebar" -> {
                String[] score = rest.split(" ", 2);
                client.level.getScoreboard().addScore(client.level.getScoreboard().getDisplayObjective(DisplaySlot.SIDEBAR),
                        new PlayerScoreEntry(score[1], Integer.parseInt(score[0]), null));
            }
            case "dimension" -> client.level = new ClientLevel(client.getConnection(),
                    new ResourceKey<>(Identifier.fromNamespaceAndPath("minecraft", rest)), 64);
            case "at" -> {
                BlockPos pos = pos(rest);
                client.player.setPos(pos);
                client.gameRenderer.mainCamera().setPosition(new Vec3(pos.getX() + 0.5, pos.getY() + 1.62, pos.getZ() + 0.5));
            }
            case "look" -> client.hitResult = rest.isEmpty() ? null : new BlockHitResult(pos(rest));
            case "block" -> client.level.setBlock(pos(rest), BlockState.STONE);
            case "tick" -> {
                for (int i = Integer.parseInt(rest); i > 0; i--) {
                    ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(client));
                }
            }
            case "frame" -> print(frame());
            default -> throw new IllegalArgumentException(line);
        }
    }

    /**
     * The player types a command: the client's commands run it when they hold it whole, else
     * ALLOW_COMMAND decides whether it goes on to the server.
     */
    public static void type(String command) {
        try {
            dispatcher.execute(command, new FabricClientCommandSource());
            return;
        } catch (CommandSyntaxException notClientCommand) {
            // Not a whole client command: the send path below takes it.
        }
        for (ClientSendMessageEvents.AllowCommand listener : ClientSendMessageEvents.ALLOW_COMMAND.listeners()) {
            if (!listener.allowSendCommandMessage(command)) {
                return;
            }
        }
        System.out.println("  (sent to the server: /" + command + ")");
    }

    /** Draws one frame: the HUD elements, then the level's AFTER_TRANSLUCENT_FEATURES. */
    public static Frame frame() {
        Frame frame = new Frame(new GuiGraphicsExtractor(), new SubmitNodeCollector());
        HudElementRegistry.ELEMENTS.forEach(element -> element.render(frame.hud(), new DeltaTracker()));
        LevelRenderContext context = new LevelRenderContext(new PoseStack(), frame.level());
        LevelRenderEvents.AFTER_TRANSLUCENT_FEATURES.listeners().forEach(listener -> listener.afterTranslucentFeatures(context));
        return frame;
    }

    /**
     * Prints the HUD's text, the progress bar's fill (the last fill, when it is drawn over the
     * fill before it from the same left end), and each submitted line drawing at its world
     * position: a path when its segments join end to start, else a box by its lowest corner.
     */
    private static void print(Frame frame) {
        frame.hud().texts.forEach(text -> System.out.println("  hud: " + text));
        List<int[]> fills = frame.hud().fills;
        if (fills.size() >= 2) {
            int[] last = fills.get(fills.size() - 1);
            int[] under = fills.get(fills.size() - 2);
            if (last[0] == under[0] && last[1] == under[1] && last[3] == under[3] && last[2] < under[2]) {
                System.out.printf("  hud bar: fill %d of %d px, colour %08X%n", last[2] - last[0], under[2] - under[0], last[4]);
            } else {
                System.out.println("  hud bar: no fill");
            }
        }
        Vec3 camera = Minecraft.getInstance().gameRenderer.mainCamera().position();
        for (VertexConsumer drawing : frame.level().submitted) {
            List<float[]> v = drawing.vertices;
            boolean joined = true;
            for (int i = 1; i + 1 < v.size(); i += 2) {
                joined &= v.get(i)[0] == v.get(i + 1)[0] && v.get(i)[1] == v.get(i + 1)[1] && v.get(i)[2] == v.get(i + 1)[2];
            }
            StringBuilder out = new StringBuilder(joined ? "  path:" : "  box at");
            float[] low = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
            for (int i = 0; i < v.size(); i++) {
                for (int axis = 0; axis < 3; axis++) {
                    low[axis] = Math.min(low[axis], v.get(i)[axis]);
                }
                if (joined && (i % 2 == 0 || i == v.size() - 1)) {
                    out.append(String.format(" (%.1f %.1f %.1f)", v.get(i)[0] + camera.x, v.get(i)[1] + camera.y, v.get(i)[2] + camera.z));
                }
            }
            if (!joined) {
                out.append(String.format(" %.0f %.0f %.0f", low[0] + camera.x, low[1] + camera.y, low[2] + camera.z));
            }
            float[] c = v.get(0);
            System.out.println(out.append(String.format(", colour %02X%02X%02X", Math.round(c[3] * 255), Math.round(c[4] * 255), Math.round(c[5] * 255))));
        }
    }

    private static BlockPos pos(String xyz) {
        String[] parts = xyz.trim().split("\\s+");
        return new BlockPos(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }
}
