// Stand-in for Fabric API's LevelRenderEvents.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.fabricmc.fabric.api.event.Event;

public final class LevelRenderEvents {
    /**
     * Built with no invoker, unlike Fabric's events; the host fires it by calling each entry of
     * listeners() itself.
     */
    public static final Event<AfterTranslucentFeatures> AFTER_TRANSLUCENT_FEATURES = new Event<>();

    @FunctionalInterface
    public interface AfterTranslucentFeatures {
        void afterTranslucentFeatures(LevelRenderContext context);
    }
}
