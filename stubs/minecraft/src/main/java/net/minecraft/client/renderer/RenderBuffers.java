// Stand-in for Minecraft's RenderBuffers, written for the host runs; not the real class.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.ByteBufferBuilder;

/** The game's shared buffers. */
public final class RenderBuffers {
    private final MultiBufferSource.BufferSource bufferSource =
            MultiBufferSource.immediate(new ByteBufferBuilder(786432));

    /** The level's buffer source. */
    public MultiBufferSource.BufferSource bufferSource() {
        return bufferSource;
    }
}
