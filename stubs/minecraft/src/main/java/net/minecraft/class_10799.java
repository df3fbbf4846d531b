/*
 * Stand-in for Minecraft's built-in render pipelines (Fabric's class_10799); not the real thing.
 * It holds the line and filled snippets the renderers start from and the pipelines built on them.
 */
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

/**
 * The game's pipelines.
 */
public final class class_10799 {
    private static final RenderPipeline.Snippet LINES_SNIPPET = RenderPipeline.builder().withMode("lines").buildSnippet();
    private static final RenderPipeline.Snippet DEBUG_FILLED_SNIPPET = RenderPipeline.builder().withMode("quads").buildSnippet();

    /** Depth-tested lines. */
    public static final RenderPipeline field_56833 = RenderPipeline.builder(LINES_SNIPPET).withLocation("pipeline/lines").build();
    /** Depth-tested translucent quads. */
    static final RenderPipeline DEBUG_QUADS = RenderPipeline.builder(DEBUG_FILLED_SNIPPET).withLocation("pipeline/debug_quads").build();

    private class_10799() {
    }
}
