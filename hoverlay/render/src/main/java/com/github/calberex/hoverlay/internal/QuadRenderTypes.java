/*
 * Supplies the RenderType for filled quad shapes: vanilla debug quads for normal drawing, or a
 * custom see-through type built once when the class is initialized. buildPipeline reads the
 * inaccessible filled snippet reflectively and derives a pipeline with culling off and no
 * depth-stencil state; buildRenderType wraps that pipeline in a render setup and calls
 * RenderType's inaccessible factory reflectively.
 */
package com.github.calberex.hoverlay.internal;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Optional;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.LayeringTransform;
import net.minecraft.client.renderer.rendertype.OutputTarget;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;

/**
 * Internal RenderTypes for filled (quad) shapes: vanilla debug quads, or a see-through variant
 * built from RenderPipelines.DEBUG_FILLED_SNIPPET without culling or a depth-stencil state.
 */
final class QuadRenderTypes {

  private static final RenderPipeline pipeline = buildPipeline();
  /**
   * Must be declared after pipeline, because static fields initialize in order and buildRenderType
   * reads pipeline.
   */
  private static final RenderType renderType = buildRenderType();

  private QuadRenderTypes() {}

  /**
   * Returns the cached see-through RenderType or vanilla debug quads, chosen by {@code seeThrough}.
   */
  static RenderType quadRenderType(boolean seeThrough) {
    // The see-through type is a single cached instance, so every caller shares one batch that
    // OverlayRenderer can flush.
    return seeThrough ? renderType : RenderTypes.debugQuads();
  }

  private static RenderPipeline buildPipeline() {
    try {
      Field snippetField = RenderPipelines.class.getDeclaredField("DEBUG_FILLED_SNIPPET");
      snippetField.setAccessible(true);
      RenderPipeline.Snippet filledSnippet = (RenderPipeline.Snippet) snippetField.get(null);

      RenderPipeline.Builder builder = RenderPipeline.builder(filledSnippet)
          .withLocation("pipeline/hoverlay_quads_see_through")
          .withCull(false);

      // An empty depth-stencil state turns off depth testing, so quads draw over terrain.
      builder.withDepthStencilState(Optional.empty());
      return builder.build();
    } catch (ReflectiveOperationException e) {
      // Any reflective failure stops the class from loading.
      throw new ExceptionInInitializerError(e);
    }
  }

  private static RenderType buildRenderType() {
    RenderSetup setup = RenderSetup.builder(pipeline).setLayeringTransform(LayeringTransform.VIEW_OFFSET_Z_LAYERING)
        .setOutputTarget(OutputTarget.MAIN_TARGET).bufferSize(786432)
        .createRenderSetup();

    try {
      Method createMethod = RenderType.class.getDeclaredMethod("create", String.class, RenderSetup.class);
      createMethod.setAccessible(true);
      return (RenderType) createMethod.invoke(null, "hoverlay_quads_see_through", setup);
    } catch (ReflectiveOperationException e) {
      throw new ExceptionInInitializerError(e);
    }
  }
}
