// Stand-in for Minecraft's PlayerInfo: one tab-list entry.
package net.minecraft.client.multiplayer;

import net.minecraft.network.chat.Component;

/**
 * Built with no arguments here; Minecraft's PlayerInfo is built from the player's game profile.
 */
public class PlayerInfo {
    private Component tabListDisplayName;

    public Component getTabListDisplayName() {
        return tabListDisplayName;
    }

    public void setTabListDisplayName(Component tabListDisplayName) {
        this.tabListDisplayName = tabListDisplayName;
    }
}
