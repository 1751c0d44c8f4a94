// Stand-in for Minecraft's ChatType, which the mod never reads.
package net.minecraft.network.chat;

public class ChatType {
    public static class Bound {
    }
}
