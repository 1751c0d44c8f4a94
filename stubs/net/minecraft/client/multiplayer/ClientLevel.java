// Stand-in for Minecraft's ClientLevel.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

public class ClientLevel extends Level {
    private final ClientPacketListener connection;
    private final ResourceKey<Level> dimension;

    /**
     * Takes a flat ground height here, unlike Minecraft's ClientLevel, whose constructor takes the
     * level's data and dimension type and no ground height.
     */
    public ClientLevel(ClientPacketListener connection, ResourceKey<Level> dimension, int groundTop) {
        super(groundTop);
        this.connection = connection;
        this.dimension = dimension;
    }

    public Scoreboard getScoreboard() {
        return connection.scoreboard();
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }
}
