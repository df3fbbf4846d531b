// Stand-in for Minecraft's RenderPipelines, written for the host runs; not the real class.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

/** The game's pipelines and the snippets they are built from. */
public final class RenderPipelines {
    private static final RenderPipeline.Snippet LINES_SNIPPET = RenderPipeline.builder().withCull(false).buildSnippet();
    private static final RenderPipeline.Snippet DEBUG_FILLED_SNIPPET = RenderPipeline.builder().buildSnippet();

    public static final RenderPipeline LINES =
            RenderPipeline.builder(LINES_SNIPPET).withLocation("pipeline/lines").build();
    public static final RenderPipeline DEBUG_QUADS =
            RenderPipeline.builder(DEBUG_FILLED_SNIPPET).withLocation("pipeline/debug_quads").withCull(false).build();

    private RenderPipelines() {
    }
}
