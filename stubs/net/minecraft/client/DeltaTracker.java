// Stand-in for Minecraft's DeltaTracker, which the mod never reads.
package net.minecraft.client;

public class DeltaTracker {
}
