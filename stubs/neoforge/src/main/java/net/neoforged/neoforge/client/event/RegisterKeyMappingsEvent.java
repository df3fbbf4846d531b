// Stand-in for NeoForge's RegisterKeyMappingsEvent, written for the host runs; not the real class.
package net.neoforged.neoforge.client.event;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

/** Posted on each mod's bus at start-up to collect the mod's key mappings. */
public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping> mappings;

    /** Collects into {@code mappings}. */
    public RegisterKeyMappingsEvent(List<KeyMapping> mappings) {
        this.mappings = mappings;
    }

    /** Adds {@code key} to the game's key mappings. */
    public void register(KeyMapping key) {
        mappings.add(key);
    }
}
