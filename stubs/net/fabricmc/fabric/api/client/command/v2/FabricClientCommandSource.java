// Stand-in for Fabric API's FabricClientCommandSource.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class FabricClientCommandSource {
    /** Shows the message to the player, as the chat does. */
    public void sendFeedback(Component message) {
        Minecraft.getInstance().player.sendSystemMessage(message);
    }
}
