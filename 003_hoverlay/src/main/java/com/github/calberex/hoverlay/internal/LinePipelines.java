/*
 * Supplies the line pipelines: the game's translucent line pipeline for regular lines, and a
 * see-through variant that is built once when the class initialises and reused for every call.
 */
package com.github.calberex.hoverlay.internal;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.lang.reflect.Field;
import java.util.Optional;

import net.minecraft.client.renderer.RenderPipelines;

final class LinePipelines {
  private static final RenderPipeline LINE_PIPELINE = createLinePipeline();

  private LinePipelines() {
  }

  static RenderPipeline select(boolean seeThrough) {
    return seeThrough ? LINE_PIPELINE : RenderPipelines.LINES_TRANSLUCENT;
  }

  private static RenderPipeline createLinePipeline() {
    try {
      // The lines snippet is read by reflection with setAccessible; if the field is absent, class
      // initialisation fails with ExceptionInInitializerError.
      Field snippetField = RenderPipelines.class.getDeclaredField("LINES_SNIPPET");
      snippetField.setAccessible(true);
      RenderPipeline.Snippet linesSnippet = (RenderPipeline.Snippet) snippetField.get(null);
      RenderPipeline.Builder builder = RenderPipeline.builder(linesSnippet)
                                                     .withLocation("pipeline/hoverlay_lines_see_through");
      builder.withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT));
      // Translucent blending with an empty depth-stencil state, so the depth buffer is not tested
      // and these lines show through world geometry.
      builder.withDepthStencilState(Optional.empty());
      return builder.build();
    } catch (ReflectiveOperationException e) {
      throw new ExceptionInInitializerError(e);
    }
  }
}
