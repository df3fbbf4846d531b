// Stand-in for Minecraft's ByteBufferBuilder, written for the host runs; not the real class.
package com.mojang.blaze3d.vertex;

/**
 * The memory that an immediate buffer source builds its batches in. The stand-in's batches keep
 * their vertices on the Java heap ({@link BufferBuilder}), so there is no native memory to hold or
 * free here.
 */
public final class ByteBufferBuilder {
    public ByteBufferBuilder(int capacity) {
    }

    /** Frees the memory of the batches built so far. */
    public void clear() {
    }
}
