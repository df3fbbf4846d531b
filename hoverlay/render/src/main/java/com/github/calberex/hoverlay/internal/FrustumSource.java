package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.Frustum;
import com.github.calberex.hoverlay.core.backend.MatrixFrustum;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.state.GameRenderState;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;

/// Internal bridge for building a [Frustum] from Minecraft's camera render state for the current frame.
/// Prefers the renderer's cull frustum; falls back to the camera's projection and view matrices,
/// then to the projection and model-view matrices; returns null if none of these is reachable.
final class FrustumSource {
  private FrustumSource() {
  }

  /// Builds a Minecraft-matched [Frustum] for one frame, or returns null if Minecraft's cull state
  /// isn't reachable. Prefers the renderer's own [net.minecraft.client.renderer.culling.Frustum];
  /// falls back to proj/view matrices; then null.
  static Frustum frustumFor(Vec3d camera) {
    // The scene frustum is preferred; the matrix fallback is used only when it yields null.
    Frustum scene = sceneFrustum();
    if (scene != null) return scene;
    return fallbackFrustum(camera);
  }

  private static Frustum sceneFrustum() {
    // Any RuntimeException while reaching Minecraft's state becomes null, so the caller moves on
    // to the fallback instead of failing the frame.
    try {
      var level = renderState().levelRenderState;
      var cameraState = level.cameraRenderState;
      if (cameraState == null) return null;
      var culling = cameraState.cullFrustum;

      if (culling != null) {
        // Each test converts the hoverlay box to a fresh Minecraft AABB.
        return aabb -> culling.isVisible(new AABB(
                aabb.minX,
                aabb.minY,
                aabb.minZ,
                aabb.maxX,
                aabb.maxY,
                aabb.maxZ
        ));
      }

      // Both matrices and the camera position are required; any one missing means null.
      if (cameraState.projectionMatrix == null || cameraState.viewRotationMatrix == null) return null;
      if (cameraState.pos == null) return null;

      Vec3d camera = new Vec3d(cameraState.pos.x, cameraState.pos.y, cameraState.pos.z);
      return buildFrustum(cameraState.projectionMatrix, cameraState.viewRotationMatrix, camera);
    } catch (RuntimeException e) {
      return null;
    }
  }

  private static Frustum fallbackFrustum(Vec3d camera) {
    try {
      var cameraState = renderState().levelRenderState.cameraRenderState;
      // The projection comes from the camera state but the view comes from RenderSystem's
      // model-view matrix, paired with the caller's camera.
      Matrix4f proj = (cameraState != null) ? cameraState.projectionMatrix : null;
      Matrix4f view = modelViewMatrix();
      if (proj == null || view == null) return null;
      return buildFrustum(proj, view, camera);
    } catch (RuntimeException e) {
      return null;
    }
  }

  private static GameRenderState renderState() {
    return Minecraft.getInstance().gameRenderer.getGameRenderState();
  }

  private static Matrix4f modelViewMatrix() {
    // The copy keeps later changes to RenderSystem's matrix out of this frustum.
    return new Matrix4f(RenderSystem.getModelViewMatrix());
  }

  private static Frustum buildFrustum(Matrix4f proj, Matrix4f view, Vec3d camera) {
    // JOML's get(float[]) writes column-major order, which is the layout fromProjViewColumnMajor
    // reads.
    float[] p = new float[16], v = new float[16];
    proj.get(p);
    view.get(v);
    return MatrixFrustum.fromProjViewColumnMajor(p, v).toWorldSpace(camera);
  }
}
