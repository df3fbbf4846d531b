// Stand-in for NeoForge's ClientPlayerNetworkEvent, written for the host runs; not the real class.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** Events of the player's connection to a world. */
public abstract class ClientPlayerNetworkEvent extends Event {

    /** Posted as the player leaves the world. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
