/*
 * Drives one frame of overlay drawing. It returns early when no scenes exist or rendering is off;
 * otherwise it creates a backend, lets every scene emit geometry into it, then flushes it. clear
 * frees the backend's static ring buffers.
 */
package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.HOverlay;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.scene.Scene;
import com.mojang.blaze3d.vertex.PoseStack;

/**
 * Rendering entry point: renders all registered scenes through a {@link BufferRenderBackend}.
 */
public final class OverlayRenderer {

  private OverlayRenderer() {
  }

  private static void renderScenes(BufferRenderBackend backend) {
    for (Scene scene : HOverlay.allScenes()) {
      scene.render(backend);
    }
  }

  public static void render(PoseStack poseStack, Vec3d cameraPos) {
    if (HOverlay.allScenes().isEmpty()) return;
    if (!HOverlay.settings.renderingEnabled()) return;

    // A new backend per call picks up the current camera frustum and fresh builders; renderAll has
    // to follow the scene loop, or nothing is drawn.
    BufferRenderBackend backend = new BufferRenderBackend(poseStack, cameraPos);
    renderScenes(backend);
    backend.renderAll();
  }

  /** Releases persistent resources held by the renderer. */
  public static void clear() {
    BufferRenderBackend.releaseBuffers();
  }
}
