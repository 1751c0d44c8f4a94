// Stand-in for Minecraft's client: the state that the mod reads, set by the host.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static Minecraft instance = new Minecraft();

    public ClientLevel level;
    public LocalPlayer player;
    public HitResult hitResult;
    public final Gui gui = new Gui();
    public final Options options = new Options();
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();
    private final ClientPacketListener connection = new ClientPacketListener();

    public static Minecraft getInstance() {
        return instance;
    }

    /** Starts a new client in place of the old one, with no level or player yet. */
    public static Minecraft restart() {
        instance = new Minecraft();
        return instance;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }
}
