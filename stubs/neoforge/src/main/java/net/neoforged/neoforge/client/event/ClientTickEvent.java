// Stand-in for NeoForge's ClientTickEvent, written for the host runs; not the real class.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** Posted around each client tick, 20 times a second. */
public abstract class ClientTickEvent extends Event {

    /** Posted after the client ticked. */
    public static class Post extends ClientTickEvent {
    }
}
