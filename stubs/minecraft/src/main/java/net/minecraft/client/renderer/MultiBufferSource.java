// Stand-in for Minecraft's MultiBufferSource, written for the host runs; not the real interface.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.rendertype.RenderType;

/** Hands out one vertex consumer per render type. */
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** A buffer source that builds its batches in {@code buffer}. */
    static BufferSource immediate(ByteBufferBuilder buffer) {
        return new BufferSource();
    }

    /** Keeps one pending batch per render type until it is ended, which draws it. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> pending = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return pending.computeIfAbsent(type, t -> new BufferBuilder());
        }

        /** Draws every pending batch. */
        public void endBatch() {
            for (RenderType type : new ArrayList<>(pending.keySet())) endBatch(type);
        }

        /** Draws the pending batch of {@code type}, if any. */
        public void endBatch(RenderType type) {
            BufferBuilder batch = pending.remove(type);
            if (batch != null) type.draw(batch.vertices());
        }
    }
}
