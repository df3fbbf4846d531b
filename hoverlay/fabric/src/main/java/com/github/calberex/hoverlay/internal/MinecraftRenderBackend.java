/*
 * Implements RenderBackend by writing lines and quads into buffers taken from a class_4597, with
 * every position made relative to a fixed camera position. Each sink request checks the style
 * against this backend's pass and against HOverlay.DebugFlags, and returns a no-op sink when the
 * style is excluded. The frustum is built once, at construction, so each backend serves a single
 * camera position.
 */
package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.HOverlay;
import com.github.calberex.hoverlay.core.backend.Frustum;
import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.backend.QuadSink;
import com.github.calberex.hoverlay.core.backend.RenderBackend;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.style.ShapeStyle;

import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

public final class MinecraftRenderBackend implements RenderBackend {
    private final class_4587 poseStack;
    private final class_4597 bufferSource;
    private final Vec3d camPos;
    private final Frustum frustum;
    private final VisibilityMode pass;

    public MinecraftRenderBackend(class_4587 poseStack, class_4597 bufferSource, Vec3d camPos, VisibilityMode pass) {
        this.poseStack = poseStack;
        this.bufferSource = bufferSource;
        this.camPos = camPos;
        this.pass = pass;
        // Reads the current matrices during construction; frustum() returns this snapshot from
        // then on.
        this.frustum = FrustumFactory.frustumAt(camPos);
    }

    /**
     * ALL accepts every style, SEE_THROUGH only see-through styles, and SOLID only the others.
     */
    private boolean passes(ShapeStyle style) {
        return switch (this.pass) {
            case ALL -> true;
            case SEE_THROUGH -> style.seeThrough();
            case SOLID -> !style.seeThrough();
        };
    }

    /*
    Vertices are written relative to the camera; both ends of a line carry the normalized segment
    direction as their normal.
     */
    @Override
    public LineSink lineSink(ShapeStyle style) {
        // The flags are read when the sink is requested, not per line, so toggling them affects
        // only sinks requested afterwards.
        if (!HOverlay.DebugFlags.lines || !passes(style)) return (a, b) -> {};

        // Both the style and the global flag must be set. Otherwise a see-through style that
        // passes the filter is still drawn, but with the regular line type.
        boolean xray = style.seeThrough() && HOverlay.DebugFlags.seeThrough;
        float width = style.lineWidth();
        class_4588 vc = bufferSource.getBuffer(LineRenderTypes.lineType(xray, width));
        class_4587.class_4665 entry = poseStack.method_23760();

        int r = style.r(), g = style.g(), b = style.b(), a = style.a();
        // Subtracting in double before the float cast keeps precision far from the origin. At x =
        // 30000000.25 with the camera at 30000000.0 the offset is exactly 0.25, while casting each
        // value to float first would lose the fraction, because floats near 3e7 are 2 apart.
        double cx = camPos.x, cy = camPos.y, cz = camPos.z;

        return (from, to) -> {
            float fax = (float) (from.x - cx);
            float fay = (float) (from.y - cy);
            float faz = (float) (from.z - cz);
            float fbx = (float) (to.x - cx);
            float fby = (float) (to.y - cy);
            float fbz = (float) (to.z - cz);

            float dx = fbx - fax;
            float dy = fby - fay;
            float dz = fbz - faz;
            float len = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
            float nx, ny, nz;
            // A segment of near-zero length gets the up normal (0, 1, 0) instead of a division by
            // zero that would give NaN.
            if (len > 1e-6f) {
                nx = dx / len;
                ny = dy / len;
                nz = dz / len;
            } else {
                nx = 0f;
                ny = 1f;
                nz = 0f;
            }

            vc.method_56824(entry, fax, fay, faz).method_1336(r, g, b, a).method_60831(entry, nx, ny, nz);
            vc.method_56824(entry, fbx, fby, fbz).method_1336(r, g, b, a).method_60831(entry, nx, ny, nz);
        };
    }

    @Override
    public QuadSink quadSink(ShapeStyle style) {
        // Quads also require the style to have a fill, and they use the fill colour, not the line
        // colour.
        if (!HOverlay.DebugFlags.fill || !passes(style) || !style.hasFill()) return (a, b, c, d) -> {};

        boolean xray = style.seeThrough() && HOverlay.DebugFlags.seeThrough;
        class_4588 vc = bufferSource.getBuffer(HoverlayRenderTypes.renderType(xray));
        class_4587.class_4665 entry = poseStack.method_23760();

        int r = style.fillR(), g = style.fillG(), b = style.fillB(), a = style.fillA();
        double cx = camPos.x, cy = camPos.y, cz = camPos.z;

        return (p0, p1, p2, p3) -> {
            drawQuadVertex(vc, entry, p0, cx, cy, cz, r, g, b, a);
            drawQuadVertex(vc, entry, p1, cx, cy, cz, r, g, b, a);
            drawQuadVertex(vc, entry, p2, cx, cy, cz, r, g, b, a);
            drawQuadVertex(vc, entry, p3, cx, cy, cz, r, g, b, a);
        };
    }

    /**
     * Quad vertices carry only position and colour, with no normal. The four corners are written
     * in the order given, so a triangle whose fourth corner repeats the first goes through
     * unchanged.
     */
    private static void drawQuadVertex(class_4588 vc, class_4587.class_4665 entry,
                                Vec3d p, double cx, double cy, double cz, int r, int g, int b, int a) {
        vc.method_56824(entry,
                        (float) (p.x - cx),
                        (float) (p.y - cy),
                        (float) (p.z - cz))
          .method_1336(r, g, b, a);
    }

    @Override
    public Vec3d cameraPos() {
        return camPos;
    }

    @Override
    public Frustum frustum() {
        return frustum;
    }
}
