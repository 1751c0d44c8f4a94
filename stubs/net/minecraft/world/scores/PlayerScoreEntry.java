// Stand-in for Minecraft's PlayerScoreEntry: one line of an objective.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;

public record PlayerScoreEntry(String owner, int value, Component display) {
    public Component ownerName() {
        return Component.literal(owner);
    }
}
