/*
 * Stand-in for Fabric API's client tick events; not the real thing.
 */
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

/**
 * Events of the client's game tick.
 */
public final class ClientTickEvents {
    /** Fired at the end of each client tick. */
    public static final Event<EndTick> END_CLIENT_TICK = new Event<>();

    private ClientTickEvents() {
    }

    /**
     * Runs at the end of each client tick.
     */
    @FunctionalInterface
    public interface EndTick {
        void onEndTick(class_310 client);
    }
}
