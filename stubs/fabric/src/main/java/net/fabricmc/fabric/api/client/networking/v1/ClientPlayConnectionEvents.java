/*
 * Stand-in for Fabric API's client connection events; not the real thing.
 */
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_310;
import net.minecraft.class_634;

/**
 * Events of the client's connection to a world.
 */
public final class ClientPlayConnectionEvents {
    /** Fired when the client has joined a world. */
    public static final Event<Join> JOIN = new Event<>();
    /** Fired when the client leaves a world. */
    public static final Event<Disconnect> DISCONNECT = new Event<>();

    private ClientPlayConnectionEvents() {
    }

    /**
     * Runs when the client has joined a world and can send to it.
     */
    @FunctionalInterface
    public interface Join {
        void onPlayReady(class_634 handler, PacketSender sender, class_310 client);
    }

    /**
     * Runs when the client leaves a world.
     */
    @FunctionalInterface
    public interface Disconnect {
        void onPlayDisconnect(class_634 handler, class_310 client);
    }
}
