// Stand-in for NeoForge's NeoForge class, written for the host runs; not the real class.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

/** Holds the game's event bus. */
public final class NeoForge {
    /** The bus of the game's events (a real bus of NeoForge's event bus library). */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();

    private NeoForge() {
    }
}
