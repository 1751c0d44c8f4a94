/*
 * Fabric client entry point that builds the mod's components once and wires them to game events.
 * The area detector, data manager, HUD and renderer are created in onInitializeClient and reached
 * elsewhere through the static getInstance. End-of-tick events drive area detection; chat and game
 * messages feed soul-pickup detection; the HUD and the world renderer hook into drawing. Typed
 * /fairysoul commands are caught before they are sent and handled here, and a Brigadier
 * registration of the same command is added as well.
 */
package uwu.ramona.fairy;

import java.util.Locale;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FairySoulFinder implements ClientModInitializer {
    public static final String MOD_ID = "fairysoulfinder";
    public static final Logger LOGGER = LoggerFactory.getLogger("FairySoulFinder");

    /**
     * Null until onInitializeClient runs; every getInstance caller depends on that call having
     * happened.
     */
    private static FairySoulFinder instance;

    private FairySoulAreaDetector areaDetector;
    private FairySoulDataManager dataManager;
    private FairySoulHUD hud;
    private FairySoulRenderer renderer;

    @Override
    public void onInitializeClient() {
        // Assigned before the components are built, so code run from their constructors already
        // sees a non-null instance.
        instance = this;
        LOGGER.info("Fairy Finder client mod initialized for Minecraft 26.1 using Mojang mappings!");

        this.areaDetector = new FairySoulAreaDetector();
        // The constructor reads settings and all coordinate files from disk right away.
        this.dataManager = new FairySoulDataManager();
        this.hud = new FairySoulHUD(this);
        this.renderer = new FairySoulRenderer(this);

        // Register per-tick area check
        ClientTickEvents.END_CLIENT_TICK.register((Minecraft client) -> {
            // Area detection is skipped entirely while no world or player is loaded.
            if (client.level != null && client.player != null) {
                areaDetector.tick(client);
            }
        });

        // Register chat message listener
        ClientReceiveMessageEvents.CHAT.register((message, signedMessage, sender, params, receptionTime) -> {
            dataManager.onChatMessage(message.getString());
        });

        // Register game/system message listener
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            // Overlay (action bar) messages are ignored; only game messages shown in chat are
            // checked for soul pickups.
            if (!overlay) {
                dataManager.onChatMessage(message.getString());
            }
        });

        // Register HUD rendering
        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath(MOD_ID, "hud"),
                (guiGraphics, tickCounter) -> {
                    hud.render(guiGraphics, tickCounter);
                }
        );

        // Register level rendering (Waypoints)
        LevelRenderEvents.AFTER_TRANSLUCENT_FEATURES.register((context) -> {
            renderer.render(context);
        });

        // Handle /fairysoul on the client before it is sent to the server
        ClientSendMessageEvents.ALLOW_COMMAND.register((command) -> {
            String lowerCmd = command.toLowerCase(Locale.ROOT);
            if (lowerCmd.startsWith("fairysoul ") || lowerCmd.equals("fairysoul")) {
                handleCommand(command);
                return false; // Intercept and cancel server-side command send
            }
            return true;
        });

        // Register client commands
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            FairySoulCommand.register(dispatcher);
        });
    }

    /**
     * Splits on runs of whitespace, so "fairysoul  Toggle" gives "toggle" as the subcommand. Extra
     * words are ignored, and an unknown subcommand prints help.
     */
    private void handleCommand(String command) {
        String[] args = command.trim().split("\\s+");
        if (args.length == 0 || !args[0].equalsIgnoreCase("fairysoul")) return;

        Minecraft client = Minecraft.getInstance();
        if (client.player == null) return;

        FairySoulDataManager dm = getDataManager();

        if (args.length == 1) {
            printHelp(client.player);
            return;
        }

        String sub = args[1].toLowerCase(Locale.ROOT);
        switch (sub) {
            case "toggle" -> {
                dm.setEnabled(!dm.isEnabled());
                String status = dm.isEnabled() ? "§aEnabled" : "§cDisabled";
                client.player.sendSystemMessage(Component.literal("§a[Fairy Finder] " + status));
            }
            case "clear" -> {
                dm.clearCollected();
                client.player.sendSystemMessage(Component.literal("§a[Fairy Finder] Progress cleared for current area."));
                // The cache is rebuilt after clearing so the cleared souls' waypoints reappear.
                renderer.rebuildCache(dm, areaDetector.getCurrentArea(), false);
            }
            default -> printHelp(client.player);
        }
    }

    private void printHelp(Player player) {
        player.sendSystemMessage(Component.literal("§d[Fairy Finder] Commands:"));
        player.sendSystemMessage(Component.literal("§e/fairysoul toggle §7- Enable/Disable HUD and waypoints"));
        player.sendSystemMessage(Component.literal("§e/fairysoul clear §7- Clear progress for current area"));
    }

    public static FairySoulFinder getInstance() {
        return instance;
    }

    public FairySoulAreaDetector getAreaDetector() {
        return areaDetector;
    }

    public FairySoulDataManager getDataManager() {
        return dataManager;
    }

    public FairySoulHUD getHud() {
        return hud;
    }

    public FairySoulRenderer getRenderer() {
        return renderer;
    }
}
