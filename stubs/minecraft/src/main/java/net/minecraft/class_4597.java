/*
 * Stand-in for Minecraft's vertex consumer provider (Fabric's class_4597) and its immediate buffer
 * source (class_4597.class_4598); not the real thing. Ending a batch records the render type and
 * the vertices drawn with it.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out one vertex consumer per render type.
 */
public interface class_4597 {
    class_4588 getBuffer(class_1921 type);

    /** A buffer source whose batches live in {@code allocator}. */
    static class_4598 method_22991(class_9799 allocator) {
        return new class_4598(allocator);
    }

    /**
     * A buffer source that draws a render type's batch when asked.
     */
    final class class_4598 implements class_4597 {
        /** Every batch drawn, by any buffer source, since the host last took them. */
        private static final List<Batch> drawn = new ArrayList<>();

        private final class_9799 allocator;

        class_4598(class_9799 allocator) {
            this.allocator = allocator;
        }

        @Override
        public class_4588 getBuffer(class_1921 type) {
            return allocator.buffers.computeIfAbsent(type, t -> new class_4588());
        }

        /** Draws the batch of {@code type}, if it holds any vertex. */
        public void method_22994(class_1921 type) {
            class_4588 buffer = allocator.buffers.remove(type);
            if (buffer != null && !buffer.vertices().isEmpty()) drawn.add(new Batch(type, List.copyOf(buffer.vertices())));
        }

        /** Draws every batch still pending. */
        public void method_22993() {
            for (class_1921 type : List.copyOf(allocator.buffers.keySet())) method_22994(type);
        }

        /** Returns the batches drawn since the last call, in drawing order, and forgets them. */
        public static List<Batch> takeDrawn() {
            List<Batch> batches = List.copyOf(drawn);
            drawn.clear();
            return batches;
        }

        /**
         * One drawn batch: its render type and its vertices.
         */
        public record Batch(class_1921 type, List<class_4588.Vertex> vertices) {
        }
    }
}
