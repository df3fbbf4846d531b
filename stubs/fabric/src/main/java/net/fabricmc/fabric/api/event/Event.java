/*
 * Stand-in for Fabric API's event; not the real thing: a plain list of callbacks.
 */
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Callbacks that the mods register and the host fires in registration order.
 *
 * @param <T> the callback type
 */
public final class Event<T> {
    private final List<T> callbacks = new CopyOnWriteArrayList<>();

    /** Adds a callback. */
    public void register(T callback) {
        callbacks.add(callback);
    }

    /** Runs {@code call} on every registered callback. */
    public void fire(Consumer<? super T> call) {
        callbacks.forEach(call);
    }
}
