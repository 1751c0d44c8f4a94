// Stand-in for Minecraft's PlayerTeam: the prefix and suffix around its players' names.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;

public class PlayerTeam {
    private Component playerPrefix = Component.literal("");
    private Component playerSuffix = Component.literal("");

    public Component getPlayerPrefix() {
        return playerPrefix;
    }

    /**
     * Keeps a null prefix as null; Minecraft's PlayerTeam puts an empty component in its place,
     * and its suffix setter does the same.
     */
    public void setPlayerPrefix(Component playerPrefix) {
        this.playerPrefix = playerPrefix;
    }

    public Component getPlayerSuffix() {
        return playerSuffix;
    }

    public void setPlayerSuffix(Component playerSuffix) {
        this.playerSuffix = playerSuffix;
    }
}
