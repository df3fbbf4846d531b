/*
 * Turns a scene's line and quad calls into Minecraft vertex data for one frame. The constructor
 * fixes the pose stack, buffer source, camera and visibility mode, and resolves the frustum once
 * through FrustumSource. Each sink request checks the debug flags, the mode and the style; on a
 * miss it returns a no-op lambda. Otherwise it fetches a vertex consumer for the matching render
 * type and returns a lambda that writes camera-relative vertices.
 */
package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.HOverlay;
import com.github.calberex.hoverlay.core.backend.Frustum;
import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.backend.QuadSink;
import com.github.calberex.hoverlay.core.backend.RenderBackend;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.style.ShapeStyle;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;

/**
 * {@link RenderBackend} implementation for scene rendering, writing lines and filled quads into Minecraft buffers.
 */
public final class SceneRenderBackend implements RenderBackend {
  private final PoseStack poseStack;
  private final MultiBufferSource bufferSource;
  private final Vec3d camera;
  private final Frustum frustum;
  private final VisibilityMode mode;

  public SceneRenderBackend(PoseStack poseStack, MultiBufferSource bufferSource, Vec3d camera, VisibilityMode mode) {
    this.poseStack = poseStack;
    this.bufferSource = bufferSource;
    this.camera = camera;
    this.mode = mode;
    // Resolved once per backend and may be null when Minecraft's cull state can't be reached;
    // frustum() returns it unchanged.
    this.frustum = FrustumSource.frustumFor(camera);
  }

  private boolean passesMode(ShapeStyle style) {
    return switch (mode) {
      case SEE_THROUGH -> style.seeThrough();
      case SOLID -> !style.seeThrough();
      case ALL -> true;
    };
  }

  @Override
  public LineSink lineSink(ShapeStyle style) {
    // A no-op sink lets shapes emit unconditionally while disabled or filtered lines are dropped.
    if (!HOverlay.DebugFlags.lines || !passesMode(style)) return (start, end) -> {};

    // See-through drawing needs both the style flag and the global flag; otherwise lines go to the
    // depth-tested vanilla type.
    boolean seeThrough = style.seeThrough() && HOverlay.DebugFlags.seeThrough;
    var vc = bufferSource.getBuffer(LineRenderTypes.lineRenderType(seeThrough, style.lineWidth()));
    var pose = poseStack.last();
    int r = style.r(), g = style.g(), b = style.b(), a = style.a();
    // Subtracting in double before the float cast keeps precision when world coordinates are
    // large.
    double cx = camera.x, cy = camera.y, cz = camera.z;
    float lineWidth = style.lineWidth();

    return (start, end) -> {
      /* Camera-relative positions. */
      float fx = (float) (start.x - cx);
      float fy = (float) (start.y - cy);
      float fz = (float) (start.z - cz);
      float tx = (float) (end.x - cx);
      float ty = (float) (end.y - cy);
      float tz = (float) (end.z - cz);
      float dx = tx - fx;
      float dy = ty - fy;
      float dz = tz - fz;
      float len = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);

      /* Normal = unit direction.
       * Falls back to Y-axis for zero-length (dot) lines. */
      float nx, ny, nz;
      // The threshold avoids dividing by a near-zero length; when start equals end, len is 0 and
      // the normal becomes (0, 1, 0).
      if (len > 1e-6f) {
        nx = dx / len;
        ny = dy / len;
        nz = dz / len;
      } else {
        nx = 0f;
        ny = 1f;
        nz = 0f;
      }

      // Each segment writes exactly two vertices with the same color, normal and width.
      vc.addVertex(pose, fx, fy, fz).setColor(r, g, b, a).setNormal(pose, nx, ny, nz).setLineWidth(lineWidth);
      vc.addVertex(pose, tx, ty, tz).setColor(r, g, b, a).setNormal(pose, nx, ny, nz).setLineWidth(lineWidth);
    };
  }

  @Override
  public QuadSink quadSink(ShapeStyle style) {
    // Fill also requires the style to declare a fill, and fill colors come from the fill channels
    // rather than the line colors.
    if (!HOverlay.DebugFlags.fill || !passesMode(style) || !style.hasFill()) return (v0, v1, v2, v3) -> {};

    boolean seeThrough = style.seeThrough() && HOverlay.DebugFlags.seeThrough;
    var vc = bufferSource.getBuffer(QuadRenderTypes.quadRenderType(seeThrough));
    var pose = poseStack.last();
    int r = style.fillR(), g = style.fillG(), b = style.fillB(), a = style.fillA();
    double cx = camera.x, cy = camera.y, cz = camera.z;

    // Vertices are written in the order the caller passes them, so the caller sets the winding.
    return (v0, v1, v2, v3) -> {
      emitVertex(vc, pose, v0, cx, cy, cz, r, g, b, a);
      emitVertex(vc, pose, v1, cx, cy, cz, r, g, b, a);
      emitVertex(vc, pose, v2, cx, cy, cz, r, g, b, a);
      emitVertex(vc, pose, v3, cx, cy, cz, r, g, b, a);
    };
  }

  private static void emitVertex(VertexConsumer vc, PoseStack.Pose pose, Vec3d v, double cx, double cy, double cz, int r, int g, int b, int a) {
    // Quad vertices carry only a camera-relative position and a color.
    vc.addVertex(pose, (float) (v.x - cx), (float) (v.y - cy), (float) (v.z - cz)).setColor(r, g, b, a);
  }

  @Override
  public Vec3d cameraPos() {
    return camera;
  }

  @Override
  public Frustum frustum() {
    return frustum;
  }
}
