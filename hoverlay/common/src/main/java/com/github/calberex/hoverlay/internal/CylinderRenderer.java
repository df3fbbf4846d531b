package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.backend.QuadSink;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.shape.Cylinder;

/**
 * Emits a {@link Cylinder}'s edges or faces, built from per-Y circles smoothed by the distance-based LOD.
 */
public final class CylinderRenderer {

    private CylinderRenderer() {
    }

    /**
     * @param shape the cylinder to draw
     * @param sink  receives the cylinder's line segments
     */
    public static void drawCylinderEdges(Cylinder shape, LineSink sink) {
        drawCylinderEdges(shape, sink, CameraLod.defaults);
    }

    /**
     * Emits a cylinder's edges using a camera-aware circle resolution. A horizontal circle is always emitted at the
     * bottom Y-level; unless the cylinder is flat, circles at mid-height and at the top follow. Four vertical
     * connectors join bottom and top at the +X, +Z, -X, -Z cardinal points.
     *
     * @param shape the cylinder to draw
     * @param sink  receives the cylinder's line segments
     * @param ctx   camera context for distance-based LOD
     */
    public static void drawCylinderEdges(Cylinder shape, LineSink sink, CameraLod ctx) {
        Vec3d c = shape.center();
        double rx = shape.radX();
        double rz = shape.radZ();
        // minY and maxY are offsets from the center's Y, not absolute heights.
        double yMin = c.y + shape.minY();
        double yMax = c.y + shape.maxY();
        // Example: center.y = 10, minY = -2, maxY = 4 gives yMin 8, yMax 14, yMid 11.
        double yMid = c.y + 0.5 * (shape.minY() + shape.maxY());

        // Bottom cap
        CircleRenderer.drawCircle(new Vec3d(c.x, yMin, c.z), rx, rz, sink, ctx);
        // Skip mid-height and top rings on degenerate (flat) cylinders to avoid duplicating the bottom cap
        if (shape.minY() != shape.maxY()) {
            CircleRenderer.drawCircle(new Vec3d(c.x, yMid, c.z), rx, rz, sink, ctx);
            CircleRenderer.drawCircle(new Vec3d(c.x, yMax, c.z), rx, rz, sink, ctx);
        }

        // 4 vertical connectors at cardinal angles
        for (int i = 0; i < 4; i++) {
            // Angles 0, π/2, π, 3π/2 give the +X, +Z, -X, -Z points. These are still drawn on a
            // flat cylinder, where they have zero length.
            double a = Math.PI * i / 2.0;
            double x = c.x + rx * Math.cos(a);
            double z = c.z + rz * Math.sin(a);
            sink.line(new Vec3d(x, yMin, z), new Vec3d(x, yMax, z));
        }
    }

    /**
     * @param shape the cylinder whose faces to emit
     * @param sink  receives the cylinder's cap and side quads
     */
    public static void drawCylinderFaces(Cylinder shape, QuadSink sink) {
        drawCylinderFaces(shape, sink, CameraLod.defaults);
    }

    /**
     * Emits a cylinder's faces (two caps + side panels) using a camera-aware circle resolution. Each cap is emitted as
     * a fan of degenerate quads around its center.
     *
     * @param shape the cylinder whose faces to emit
     * @param sink  receives the cap and side quads
     * @param ctx   camera context for distance-based LOD
     */
    public static void drawCylinderFaces(Cylinder shape, QuadSink sink, CameraLod ctx) {
        Vec3d c = shape.center();
        double rx = shape.radX();
        double rz = shape.radZ();
        double yMin = c.y + shape.minY();
        double yMax = c.y + shape.maxY();

        // Both caps and the side share one segment count n, so lower and upper ring vertices line
        // up index for index.
        int n = LodSegments.circleSegmentsAt(rx, rz, ctx.pointDistance(c), ctx.lod());
        double step = 2.0 * Math.PI / n;

        // Index i holds the same X/Z in both rings; only Y differs.
        Vec3d[] ringLower = new Vec3d[n];
        Vec3d[] ringUpper = new Vec3d[n];
        for (int i = 0; i < n; i++) {
            double a = step * i;
            double x = c.x + rx * Math.cos(a);
            double z = c.z + rz * Math.sin(a);
            ringLower[i] = new Vec3d(x, yMin, z);
            ringUpper[i] = new Vec3d(x, yMax, z);
        }
        Vec3d centerLower = new Vec3d(c.x, yMin, c.z);
        Vec3d centerUpper = new Vec3d(c.x, yMax, c.z);

        for (int i = 0; i < n; i++) {
            // Wraps the last index to 0 to close the ring. Each step emits 3 quads, 3n in all.
            int next = (i + 1) % n;
            // Lower cap fan (degenerate quad: triangle fan around shared center)
            sink.quad(centerLower, ringLower[i], ringLower[next], centerLower);
            // Upper cap fan (winding flipped so it faces correctly)
            sink.quad(centerUpper, ringUpper[next], ringUpper[i], centerUpper);
            // Side quad
            sink.quad(ringLower[i], ringUpper[i], ringUpper[next], ringLower[next]);
        }
    }
}
