/*
 * Stand-in for Minecraft's buffer allocator (Fabric's class_9799); not the real thing. It keeps
 * the buffers that a buffer source fills, by render type, until they are drawn or cleared.
 */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Memory for the batches of one buffer source.
 */
public final class class_9799 {
    final Map<class_1921, class_4588> buffers = new LinkedHashMap<>();

    /** An allocator sized for {@code capacity} bytes; the stand-in's buffers grow as needed. */
    public class_9799(int capacity) {
    }

    /** Drops every batch not yet drawn. */
    public void method_60809() {
        buffers.clear();
    }
}
