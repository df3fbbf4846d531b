package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.shape.Circle;

/**
 * Emits a horizontal circle into a {@link LineSink}, smoothed by the distance-based LOD.
 *
 * @see LodSegments
 */
public final class CircleRenderer {

    private CircleRenderer() {
    }

    /**
     * @param shape the circle to draw
     * @param sink  receives the circle's line segments
     */
    public static void drawCircle(Circle shape, LineSink sink) {
        // Uses the default camera context, whose lod() settings choose the segment count.
        drawCircle(shape, sink, CameraLod.defaults);
    }

    /**
     * Like {@link #drawCircle(Circle, LineSink)} but picks the segment count with the given camera-aware LOD.
     *
     * @param shape the circle to draw
     * @param sink  receives the circle's line segments
     * @param ctx   camera context for distance-based LOD
     */
    public static void drawCircle(Circle shape, LineSink sink, CameraLod ctx) {
        drawCircle(shape.center(), shape.radX(), shape.radZ(), sink, ctx);
    }

    /**
     * Emits a circle centered at {@code center}, in the XZ plane, with independent horizontal radii. The center's Y is
     * used as the circle's height. LOD is distance-aware via {@link CameraLod#defaults}.
     *
     * <p><b>Winding:</b> segments run from East each tessellation step turning toward +Z, so angle always increases
     * {@code X → Z}, traversing South → West → North → East when viewed from above.</p>
     *
     * @param center   center of the circle; provides the shared X, Y, and Z coordinates
     * @param radX     horizontal radius along X
     * @param radZ     horizontal radius along Z
     * @param sink     receives the circle's line segments
     */
    static void drawCircle(Vec3d center, double radX, double radZ, LineSink sink) {
        drawCircle(center, radX, radZ, sink, CameraLod.defaults);
    }

    /**
     * Emits a circle centered at {@code center}, in the XZ plane, with independent horizontal radii. The center's Y is
     * used as the circle's height.
     *
     * <p><b>Winding:</b> segments run from East each tessellation step turning toward +Z, so angle increases
     * {@code X → Z}, traversing South → West → North → East when viewed from above.</p>
     *
     * @param center   center of the circle; provides the shared X, Y, and Z coordinates
     * @param radX     horizontal radius along X
     * @param radZ     horizontal radius along Z
     * @param sink     receives the circle's line segments
     * @param ctx      camera context for distance-based LOD
     */
    static void drawCircle(Vec3d center, double radX, double radZ, LineSink sink, CameraLod ctx) {
        // LOD distance is measured to the circle's own center, which includes its Y.
        int n = LodSegments.circleSegmentsAt(radX, radZ, ctx.pointDistance(center), ctx.lod());
        double step = 2.0 * Math.PI / n;

        // Starts at angle 0 (cos = 1, sin = 0). The loop runs i = 1..n, so the n-th point returns
        // to this start and closes the ring.
        double px = center.x + radX;
        double pz = center.z;
        // Each computed point becomes the next chord's start, so consecutive chords share
        // endpoints exactly.
        for (int i = 1; i <= n; i++) {
            double a = step * i;
            double x = center.x + radX * Math.cos(a);
            double z = center.z + radZ * Math.sin(a);
            // Every chord lies at center.y.
            sink.line(new Vec3d(px, center.y, pz), new Vec3d(x, center.y, z));
            px = x;
            pz = z;
        }
    }
}
