/*
 * Stand-in for Minecraft's custom payload (Fabric's class_8710); not the real thing.
 */
package net.minecraft;

import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * A payload sent on a named channel.
 */
public interface class_8710 {

    /** The payload's type. */
    class_9154<? extends class_8710> method_56479();

    /** A codec from a method that writes a payload and one that reads it. */
    static <B, T extends class_8710> class_9139<B, T> method_56484(BiConsumer<T, B> encoder, Function<B, T> decoder) {
        return new class_9139<>() {
            @Override
            public T decode(B buf) {
                return decoder.apply(buf);
            }

            @Override
            public void encode(B buf, T value) {
                encoder.accept(value, buf);
            }
        };
    }

    /**
     * A payload type: the channel it is sent on.
     *
     * @param id the channel
     * @param <T> the payload class
     */
    record class_9154<T extends class_8710>(class_2960 id) {
    }
}
