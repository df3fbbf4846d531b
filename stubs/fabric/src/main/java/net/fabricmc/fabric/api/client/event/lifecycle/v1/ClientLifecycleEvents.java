/*
 * Stand-in for Fabric API's client lifecycle events; not the real thing.
 */
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

/**
 * Events of the client's life.
 */
public final class ClientLifecycleEvents {
    /** Fired when the client begins to shut down. */
    public static final Event<ClientStopping> CLIENT_STOPPING = new Event<>();

    private ClientLifecycleEvents() {
    }

    /**
     * Runs when the client begins to shut down.
     */
    @FunctionalInterface
    public interface ClientStopping {
        void onClientStopping(class_310 client);
    }
}
