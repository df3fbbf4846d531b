/*
 * Stand-in for Fabric API's world render events; not the real thing.
 */
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

/**
 * Events of the world render.
 */
public final class WorldRenderEvents {
    /** Fired each frame once the translucent world geometry is drawn. */
    public static final Event<AfterTranslucent> AFTER_TRANSLUCENT = new Event<>();

    private WorldRenderEvents() {
    }

    /**
     * Draws after the translucent world geometry.
     */
    @FunctionalInterface
    public interface AfterTranslucent {
        void afterTranslucent(WorldRenderContext context);
    }
}
