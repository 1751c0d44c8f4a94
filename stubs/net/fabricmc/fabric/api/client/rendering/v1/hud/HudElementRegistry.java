// Stand-in for Fabric API's HudElementRegistry.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    /** The elements in drawing order, for the host to draw each frame. */
    public static final List<HudElement> ELEMENTS = new ArrayList<>();

    /**
     * The id is ignored here; Fabric API keys elements by it.
     */
    public static void addLast(Identifier id, HudElement element) {
        ELEMENTS.add(element);
    }
}
