/*
 * Stand-in for Fabric API's client connection events; not the real thing.
 */
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_634;

/**
 * Events of the client's connection to a world.
 */
public final class ClientPlayConnectionEvents {
    /** Fired when the client leaves a world. */
    public static final Event<Disconnect> DISCONNECT = new Event<>();

    private ClientPlayConnectionEvents() {
    }

    /**
     * Runs when the client leaves a world.
     */
    @FunctionalInterface
    public interface Disconnect {
        void onPlayDisconnect(class_634 handler, class_310 client);
    }
}
