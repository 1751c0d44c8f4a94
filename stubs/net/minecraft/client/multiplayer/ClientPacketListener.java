// Stand-in for Minecraft's ClientPacketListener: the tab list's players and the scoreboard.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;

import net.minecraft.world.scores.Scoreboard;

public class ClientPacketListener {
    private final Collection<PlayerInfo> onlinePlayers = new ArrayList<>();
    private final Scoreboard scoreboard = new Scoreboard();

    public Collection<PlayerInfo> getOnlinePlayers() {
        return onlinePlayers;
    }

    public Scoreboard scoreboard() {
        return scoreboard;
    }
}
