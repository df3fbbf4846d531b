// Stand-in for Forge's ClientPlayerNetworkEvent, written for the host runs; not the real class.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.bus.EventBus;

/** Events of the player's connection to a world. */
public abstract class ClientPlayerNetworkEvent {

    /** Posted as the player leaves the world. */
    public static final class LoggingOut extends ClientPlayerNetworkEvent {
        public static final EventBus<LoggingOut> BUS = new EventBus<>();
    }
}
