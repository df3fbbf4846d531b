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
 * Adapts the loader's raw rendering handles to the core's {@link RenderBackend} interface.
 *
 * <p>{@link #lineSink} and {@link #quadSink} pre-bind the buffer, colour channels, and camera
 * offsets as lambda captures.
 *
 * <p>Both sinks convert world-space coordinates to camera-relative ones before writing to the
 * buffer. {@link OverlayRenderer} does not apply a matrix translate, so this class owns the full
 * world-to-relative transform.
 *
 * <p>A sink is a no-op when the corresponding {@link HOverlay.DebugModes} flag is {@code false}
 * or the style is not drawn in the current {@link RenderPass}.
 */
public final class OverlayRenderBackend
        implements RenderBackend
{

    private final PoseStack poseStack;
    private final MultiBufferSource bufferSource;
    private final Vec3d camera;
    private final Frustum frustum;
    private final RenderPass mode;

    public OverlayRenderBackend(PoseStack poseStack, MultiBufferSource bufferSource, Vec3d camera, RenderPass mode) {
        this.poseStack = poseStack;
        this.bufferSource = bufferSource;
        this.camera = camera;
        this.mode = mode;
        // Built once per backend, which means once per frame from OverlayRenderer.render. Every
        // shape then shares it.
        this.frustum = FrustumFactory.create(camera);
    }

    // ---- Visibility ------------------------------------------------------------------

    /** Returns {@code true} if a shape with this style is drawn in the current render pass. */
    private boolean isVisible(ShapeStyle style) {
        // Under SEE_THROUGH or SOLID, each style is drawn in exactly one of the two passes. ALL
        // draws every style in one go.
        return switch (mode) {
            case ALL -> true;
            case SEE_THROUGH -> style.seeThrough();
            case SOLID -> !style.seeThrough();
        };
    }

    // ---- Sinks -----------------------------------------------------------------------

    /**
     * Returns a {@code LineSink} that writes to the appropriate line render type.
     *
     * <p>Whether the shape is drawn at all is decided by {@link #isVisible}. The style's
     * {@link ShapeStyle#seeThrough} flag, together with the global toggle, selects whether
     * the lines ignore the depth buffer.
     */
    @Override
    public LineSink lineSink(ShapeStyle style) {
        // A disabled sink still accepts calls, so shape code never needs its own flag checks.
        if (!HOverlay.DebugModes.lines || !isVisible(style)) return (s, e) -> {};

        // A shape ignores the depth buffer only when it is see-through AND the global toggle is on.
        boolean effectiveSeeThrough = style.seeThrough() && HOverlay.DebugModes.seeThrough;
        // Line width picks a cached render type. All non-positive widths share the default one.
        var buf  = bufferSource.getBuffer(LineRenderTypes.get(effectiveSeeThrough, style.lineWidth()));
        // The pose on top of the stack at this call is used for every vertex this sink writes.
        var pose = poseStack.last();
        final int r = style.r(), g = style.g(), b = style.b(), a = style.a();
        final double cx = camera.x, cy = camera.y, cz = camera.z;
        return (s, e) -> {
            // Subtracting in double before casting keeps precision far from the origin. For
            // example, x = 30000000.25 minus camera 30000000.0 gives 0.25 exactly, while a float
            // cannot even hold 30000000.25.
            float sx = (float)(s.x - cx), sy = (float)(s.y - cy), sz = (float)(s.z - cz);
            float ex = (float)(e.x - cx), ey = (float)(e.y - cy), ez = (float)(e.z - cz);
            // The normal is the line direction; degenerate segments fall back to +Y.
            float dx = ex - sx, dy = ey - sy, dz = ez - sz;
            float len = (float) Math.sqrt(dx*dx + dy*dy + dz*dz);
            float nx, ny, nz;
            // The threshold avoids dividing by a near-zero length. For example, (0,0,0)→(0,2,0)
            // gives the normal (0,1,0).
            if (len > 1.0e-6f) { nx = dx/len; ny = dy/len; nz = dz/len; }
            else               { nx = 0f; ny = 1f; nz = 0f; }
            // Both endpoints carry the same colour and the same normal.
            buf.addVertex(pose, sx, sy, sz).setColor(r, g, b, a).setNormal(pose, nx, ny, nz);
            buf.addVertex(pose, ex, ey, ez).setColor(r, g, b, a).setNormal(pose, nx, ny, nz);
        };
    }

    /**
     * Returns a {@code QuadSink} that writes to the appropriate quad render type.
     *
     * <p>Whether the shape is drawn is decided by {@link #isVisible}; styles without
     * {@link ShapeStyle#hasFill()} get a no-op sink.
     */
    @Override
    public QuadSink quadSink(ShapeStyle style) {
        // A fill needs the fill flag, visibility in this pass and a fill colour. Outline-only
        // styles get a no-op sink.
        if (!HOverlay.DebugModes.fill || !isVisible(style) || !style.hasFill()) return (a,b,c,d) -> {};

        // A shape ignores the depth buffer only when it is see-through AND the global toggle is on.
        boolean effectiveSeeThrough = style.seeThrough() && HOverlay.DebugModes.seeThrough;
        var buf  = bufferSource.getBuffer(QuadRenderTypes.get(effectiveSeeThrough));
        var pose = poseStack.last();

        // Quads use the separate fill channels, not the outline colour.
        final int r = style.fillR(), g = style.fillG(), b = style.fillB(), a = style.fillA();
        final double cx = camera.x, cy = camera.y, cz = camera.z;

        // Corners go to the buffer in argument order. The see-through pipeline has culling
        // disabled, so there winding hides no face.
        return (v0, v1, v2, v3) -> {
            addColoredVertex(buf, pose, v0, cx, cy, cz, r, g, b, a);
            addColoredVertex(buf, pose, v1, cx, cy, cz, r, g, b, a);
            addColoredVertex(buf, pose, v2, cx, cy, cz, r, g, b, a);
            addColoredVertex(buf, pose, v3, cx, cy, cz, r, g, b, a);
        };
    }

    // ---- Helpers ---------------------------------------------------------------------

    private static void addColoredVertex(VertexConsumer buf, PoseStack.Pose pose,
                                         Vec3d v,
                                         double cx, double cy, double cz,
                                         int r, int g, int b, int a)
    {
        // No normal is set for quad vertices, unlike line vertices.
        buf.addVertex(pose, (float)(v.x - cx), (float)(v.y - cy), (float)(v.z - cz))
           .setColor(r, g, b, a);
    }

    // ---- Getters ---------------------------------------------------------------------

    /** The camera position captured from the rendering event. */
    @Override
    public Vec3d cameraPos()         { return camera;  }

    @Override
    public Frustum frustum()         { return frustum; }
}
