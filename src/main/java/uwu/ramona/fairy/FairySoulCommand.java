/*
 * Registers the client-side /fairysoul command with Brigadier, offering clear and toggle. Each
 * handler reaches the data manager, renderer and area detector through the FairySoulFinder
 * singleton, so onInitializeClient must already have run.
 */
package uwu.ramona.fairy;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.network.chat.Component;

public class FairySoulCommand {
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(ClientCommands.literal("fairysoul")
                .then(ClientCommands.literal("clear")
                        .executes(context -> {
                            // Removes collected marks for the current area only and writes them to
                            // disk. It then rebuilds the renderer cache so waypoints for those
                            // souls show again.
                            FairySoulDataManager dm = FairySoulFinder.getInstance().getDataManager();
                            dm.clearCollected();
                            context.getSource().sendFeedback(Component.literal("§a[Fairy Finder] Progress cleared for current area."));
                            FairySoulFinder.getInstance().getRenderer().rebuildCache(dm, FairySoulFinder.getInstance().getAreaDetector().getCurrentArea(), false);
                            return 1;
                        })
                )
                .then(ClientCommands.literal("toggle")
                        .executes(context -> {
                            FairySoulDataManager dm = FairySoulFinder.getInstance().getDataManager();
                            // setEnabled also persists the flag; the status text is read after the
                            // flip, so it reports the new state.
                            dm.setEnabled(!dm.isEnabled());
                            String status = dm.isEnabled() ? "§aEnabled" : "§cDisabled";
                            context.getSource().sendFeedback(Component.literal("§a[Fairy Finder] " + status));
                            return 1;
                        })
                )
        );
    }
}
