/*
 * Stand-in for Minecraft's packet codec (Fabric's class_9139); not the real thing.
 */
package net.minecraft;

/**
 * Writes values to a buffer and reads them back.
 *
 * @param <B> the buffer
 * @param <V> the value
 */
public interface class_9139<B, V> {

    V decode(B buf);

    void encode(B buf, V value);
}
