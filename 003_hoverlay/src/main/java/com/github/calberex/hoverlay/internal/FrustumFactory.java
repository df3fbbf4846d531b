/*
 * Produces the culling test handed to each backend. cameraFrustum is tried first, and
 * fallbackFrustum runs only when that yields null. Either path turns any RuntimeException into
 * null, so frustumFor itself returns null when both fail.
 */
package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.Frustum;
import com.github.calberex.hoverlay.core.backend.MatrixFrustum;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.state.GameRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;

/**
 * Builds the frustum used for culling. Prefers the camera's own culling frustum/matrices from the
 * extracted camera state, with a fallback that combines the camera's projection matrix with the
 * current model-view matrix and the given camera position.
 */
final class FrustumFactory {

  private FrustumFactory() {
  }

  static Frustum frustumFor(Vec3d cameraPos) {
    Frustum fromCamera = cameraFrustum();
    if (fromCamera != null) return fromCamera;
    return fallbackFrustum(cameraPos);
  }

  private static Frustum cameraFrustum() {
    try {
      CameraRenderState camera = gameRenderState().levelRenderState.cameraRenderState;
      if (camera == null) return null;
      // When present, the game's culling frustum is used directly; each box is converted to an
      // AABB and tested with isVisible.
      if (camera.cullFrustum != null) {
        net.minecraft.client.renderer.culling.Frustum frustum = camera.cullFrustum;
        return box -> frustum.isVisible(new AABB(box.minX, box.minY, box.minZ,
                                                 box.maxX, box.maxY, box.maxZ));
      }
      // Projection, view rotation and position are all needed to build a frustum here; if any one
      // is missing, null sends frustumFor to the fallback.
      if (camera.projectionMatrix == null || camera.viewRotationMatrix == null) return null;
      if (camera.pos == null) return null;
      Vec3d pos = new Vec3d(camera.pos.x, camera.pos.y, camera.pos.z);
      return buildFrustum(camera.projectionMatrix, camera.viewRotationMatrix, pos);
    }
    catch (RuntimeException e) {
      // Any runtime failure while reading render state yields null, so frustumFor can still try
      // the fallback.
      return null;
    }
  }

  private static Frustum fallbackFrustum(Vec3d cameraPos) {
    try {
      CameraRenderState camera = gameRenderState().levelRenderState.cameraRenderState;
      // Unlike cameraFrustum, this uses the caller's camera position and a copy of the current
      // model-view matrix instead of the camera's view rotation.
      Matrix4f projection = camera != null ? camera.projectionMatrix : null;
      Matrix4f view = modelViewMatrix();
      if (projection == null || view == null) return null;
      return buildFrustum(projection, view, cameraPos);
    }
    catch (RuntimeException e) {
      return null;
    }
  }

  private static GameRenderState gameRenderState() {
    return Minecraft.getInstance().gameRenderer.gameRenderState();
  }

  private static Matrix4f modelViewMatrix() {
    return RenderSystem.getModelViewMatrixCopy();
  }

  /**
   * JOML's get(float[]) writes in column-major order, which matches what fromProjViewColumnMajor
   * expects.
   */
  private static Frustum buildFrustum(Matrix4f projection, Matrix4f view, Vec3d cameraPos) {
    float[] proj = new float[16];
    float[] mv = new float[16];
    projection.get(proj);
    view.get(mv);
    return MatrixFrustum
        .fromProjViewColumnMajor(proj, mv)
        .toWorldSpace(cameraPos);
  }
}
