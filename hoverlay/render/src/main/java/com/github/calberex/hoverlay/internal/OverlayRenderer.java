package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.HOverlay;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.scene.Scene;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;

import org.lwjgl.opengl.GL11;

/**
 * Entry point for rendering overlay scenes each frame.
 */
public final class OverlayRenderer {

  /**
   * One static buffer is reused every frame and cleared after each render.
   */
  private static final int BUFFER_SIZE = 1536;
  private static final ByteBufferBuilder buffer = new ByteBufferBuilder(BUFFER_SIZE);

  private OverlayRenderer() {
  }

  private static void renderScenes(SceneRenderBackend backend) {
    for (Scene scene : HOverlay.allScenes()) {
      scene.render(backend);
    }
  }

  /**
   * Flushes all active scenes into the Minecraft render pipeline for the current frame.
   *
   * @param poseStack    the active matrix stack (camera-relative), used to transform vertices
   * @param levelSources Minecraft's level {@link MultiBufferSource}; not used, a private immediate
   *                     buffer source is drawn into instead
   * @param camera       the current camera world position, used for frustum culling and
   *                     camera-relative vertex positioning
   */
  public static void render(PoseStack poseStack, MultiBufferSource levelSources, Vec3d camera) {
    // Returns before any buffer or frustum work when there is nothing to draw.
    if (HOverlay.allScenes().isEmpty()) return;
    if (!HOverlay.DebugFlags.isAnyEnabled()) return;

    // Draws into a private immediate source; levelSources is ignored.
    MultiBufferSource.BufferSource bufferSource =
        MultiBufferSource.immediate(buffer);

    SceneRenderBackend backend = new SceneRenderBackend(
        poseStack,
        bufferSource,
        camera,
        VisibilityMode.ALL
    );

    renderScenes(backend);
    // See-through batches go first, then fill, then lines. Types whose debug flag is off are left
    // for the endBatch call below.
    endBatches(bufferSource);

    // Flush whatever other render types are still pending
    bufferSource.endBatch();

    // Only safe after every batch has been flushed, since the next frame reuses the buffer.
    buffer.clear();

    // Leaves depth test, depth writes, LEQUAL and face culling enabled after the see-through
    // pipelines.
    setupGlState();
  }

  private static void endBatches(MultiBufferSource.BufferSource bufferSource) {
    if (HOverlay.DebugFlags.seeThrough) {
      bufferSource.endBatch(QuadRenderTypes.quadRenderType(true));
      LineRenderTypes.endLineBatch(bufferSource, true);
    }
    if (HOverlay.DebugFlags.fill) bufferSource.endBatch(QuadRenderTypes.quadRenderType(false));
    if (HOverlay.DebugFlags.lines) LineRenderTypes.endLineBatch(bufferSource, false);
  }

  /** Re-enables depth testing, depth writes, LEQUAL depth comparison and face culling. */
  private static void setupGlState() {
    GL11.glEnable(GL11.GL_DEPTH_TEST);
    GL11.glDepthMask(true);
    GL11.glDepthFunc(GL11.GL_LEQUAL);
    GL11.glEnable(GL11.GL_CULL_FACE);
  }

  public static void init() {
  }
}
