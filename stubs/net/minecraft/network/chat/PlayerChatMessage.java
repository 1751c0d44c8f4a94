// Stand-in for Minecraft's PlayerChatMessage, which the mod never reads.
package net.minecraft.network.chat;

public class PlayerChatMessage {
}
