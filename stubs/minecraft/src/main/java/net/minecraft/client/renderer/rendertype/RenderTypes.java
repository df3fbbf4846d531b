// Stand-in for Minecraft's RenderTypes, written for the host runs; not the real class.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.client.renderer.RenderPipelines;

/** The game's render types. */
public final class RenderTypes {
    private static final RenderType LINES = new RenderType("lines", RenderSetup.builder(RenderPipelines.LINES)
            .setLayeringTransform(LayeringTransform.VIEW_OFFSET_Z_LAYERING).createRenderSetup());
    private static final RenderType DEBUG_QUADS =
            new RenderType("debug_quads", RenderSetup.builder(RenderPipelines.DEBUG_QUADS).createRenderSetup());

    private RenderTypes() {
    }

    public static RenderType lines() {
        return LINES;
    }

    public static RenderType debugQuads() {
        return DEBUG_QUADS;
    }
}
