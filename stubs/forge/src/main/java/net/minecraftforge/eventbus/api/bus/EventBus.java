// Stand-in for Forge's per-event bus, written for the host runs; not the real class.
package net.minecraftforge.eventbus.api.bus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The bus of one event type: posting an event hands it to every listener, in the order added.
 *
 * @param <T> the event type
 */
public final class EventBus<T> {
    private final List<Consumer<T>> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Consumer<T> listener) {
        listeners.add(listener);
    }

    public void post(T event) {
        for (Consumer<T> listener : listeners) listener.accept(event);
    }
}
