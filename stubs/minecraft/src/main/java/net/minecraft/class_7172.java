/*
 * Stand-in for one of Minecraft's client options (Fabric's class_7172); not the real thing.
 */
package net.minecraft;

/**
 * An option holding one value.
 *
 * @param <T> the value's type
 */
public final class class_7172<T> {
    private final T value;

    public class_7172(T value) {
        this.value = value;
    }

    /** The option's value. */
    public T method_41753() {
        return value;
    }
}
