/*
 * Picks the filled-quad pipeline: the game's debug quad pipeline for solid fills, and a
 * see-through variant created once when the class initialises.
 */
package com.github.calberex.hoverlay.internal;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.lang.reflect.Field;
import java.util.Optional;

import net.minecraft.client.renderer.RenderPipelines;

final class QuadPipelines {
  private static final RenderPipeline QUAD_PIPELINE = createQuadPipeline();

  private QuadPipelines() {
  }

  static RenderPipeline select(boolean seeThrough) {
    return seeThrough ? QUAD_PIPELINE : RenderPipelines.DEBUG_QUADS;
  }

  private static RenderPipeline createQuadPipeline() {
    try {
      // Reflection reads the private filled snippet; a missing field makes class initialisation
      // throw ExceptionInInitializerError.
      Field snippetField = RenderPipelines.class.getDeclaredField("DEBUG_FILLED_SNIPPET");
      snippetField.setAccessible(true);
      RenderPipeline.Snippet filledSnippet = (RenderPipeline.Snippet) snippetField.get(null);
      RenderPipeline.Builder builder = RenderPipeline.builder(filledSnippet)
                                                     .withLocation("pipeline/hoverlay_quads_see_through")
                                                     .withCull(false);
      builder.withDepthStencilState(Optional.empty());
      return builder.build();
    } catch (ReflectiveOperationException e) {
      throw new ExceptionInInitializerError(e);
    }
  }
}
