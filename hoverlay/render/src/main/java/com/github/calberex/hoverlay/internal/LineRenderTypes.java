package com.github.calberex.hoverlay.internal;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Optional;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.LayeringTransform;
import net.minecraft.client.renderer.rendertype.OutputTarget;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;

/// Internal RenderTypes for line shapes: vanilla lines, or a see-through variant
/// built from RenderPipelines.LINES_SNIPPET without a depth-stencil state.
final class LineRenderTypes {

  /**
   * Must stay above renderType, because buildRenderType reads pipeline during static
   * initialisation.
   */
  private static final RenderPipeline pipeline = buildPipeline();
  private static final RenderType renderType = buildRenderType();

  private LineRenderTypes() {}

  /// Returns the cached see-through RenderType or vanilla lines, chosen by `seeThrough`; the width is not used.
  @SuppressWarnings("unused")
  static RenderType lineRenderType(boolean seeThrough, float ignoredLineWidth) {
    // The same cached instance is returned every time, so endLineBatch flushes exactly the batch
    // these lines went into.
    return seeThrough ? renderType : RenderTypes.lines();
  }

  /// Flushes the line-pipeline batch that [#lineRenderType] would route `seeThrough` lines to.
  static void endLineBatch(MultiBufferSource.BufferSource bufferSource, boolean seeThrough) {
    // Has to choose the type exactly as lineRenderType does, or the flush misses the pending
    // lines.
    bufferSource.endBatch(seeThrough ? renderType : RenderTypes.lines());
  }

  private static RenderPipeline buildPipeline() {
    try {
      // LINES_SNIPPET is not accessible; read it reflectively.
      Field snippetField = RenderPipelines.class.getDeclaredField("LINES_SNIPPET");
      snippetField.setAccessible(true);
      RenderPipeline.Snippet linesSnippet = (RenderPipeline.Snippet) snippetField.get(null);

      RenderPipeline.Builder builder = RenderPipeline.builder(linesSnippet)
          .withLocation("pipeline/hoverlay_lines_see_through");

      // With no depth-stencil state the lines are neither depth tested nor depth written, so they
      // show through blocks.
      builder.withDepthStencilState(Optional.empty());
      return builder.build();
    } catch (ReflectiveOperationException e) {
      // A reflection failure surfaces as ExceptionInInitializerError on first use; later uses of
      // the class get NoClassDefFoundError.
      throw new ExceptionInInitializerError(e);
    }
  }

  private static RenderType buildRenderType() {
    // 786432 bytes is 768 KiB.
    RenderSetup setup = RenderSetup.builder(pipeline).setLayeringTransform(LayeringTransform.VIEW_OFFSET_Z_LAYERING)
        .setOutputTarget(OutputTarget.MAIN_TARGET).bufferSize(786432)
        .createRenderSetup();

    // RenderType.create() is not accessible; invoke it reflectively.
    try {
      Method createMethod = RenderType.class.getDeclaredMethod("create", String.class, RenderSetup.class);
      createMethod.setAccessible(true);
      return (RenderType) createMethod.invoke(null, "hoverlay_lines_see_through", setup);
    } catch (ReflectiveOperationException e) {
      throw new ExceptionInInitializerError(e);
    }
  }
}
