package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.backend.QuadSink;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.shape.Ellipsoid;

/**
 * Emits an {@link Ellipsoid}'s edges (three orthogonal ring cages) or faces (a latitude/longitude tessellation), both
 * sampled by the distance-based LOD.
 */
public final class EllipsoidRenderer {

    private EllipsoidRenderer() {
    }

    /**
     * @param shape the ellipsoid to draw
     * @param sink  receives the ellipsoid's line segments
     */
    public static void drawEllipsoidEdges(Ellipsoid shape, LineSink sink) {
        drawEllipsoidEdges(shape, sink, CameraLod.defaults);
    }

    /**
     * Emits an ellipsoid as three orthogonal rings — XY (at the center's Z), XZ (at the center's Y), and YZ (at the
     * center's X) — each smoothed by the distance-based LOD.
     */
    public static void drawEllipsoidEdges(Ellipsoid shape, LineSink sink, CameraLod ctx) {
        double cx = shape.center().x;
        double cy = shape.center().y;
        double cz = shape.center().z;
        double rx = shape.radX();
        double ry = shape.radY();
        double rz = shape.radZ();
        // Measured once from the center and shared by all three rings.
        double distance = ctx.pointDistance(shape.center());

        // Each ring takes its segment count from its own pair of radii, so the three rings can
        // differ in smoothness.
        drawEllipseXY(cx, cy, cz, rx, ry, LodSegments.circleSegmentsAt(rx, ry, distance, ctx.lod()), sink);
        // The XZ ring goes through CircleRenderer, which derives the same distance from ctx.
        CircleRenderer.drawCircle(shape.center(), rx, rz, sink, ctx);
        drawEllipseYZ(cx, cy, cz, ry, rz, LodSegments.circleSegmentsAt(ry, rz, distance, ctx.lod()), sink);
    }

    /**
     * @param shape the ellipsoid whose faces to emit
     * @param sink  receives the ellipsoid's latitude/longitude tessellation quads
     */
    public static void drawEllipsoidFaces(Ellipsoid shape, QuadSink sink) {
        drawEllipsoidFaces(shape, sink, CameraLod.defaults);
    }

    /**
     * Emits an ellipsoid's faces as a latitude/longitude tessellation. The longitude (azimuth) count comes from the
     * horizontal radii and the camera LOD; the latitude band count is half the LOD segment count for the vertical
     * radius, but at least 8.
     */
    public static void drawEllipsoidFaces(Ellipsoid shape, QuadSink sink, CameraLod ctx) {
        double cx = shape.center().x;
        double cy = shape.center().y;
        double cz = shape.center().z;
        double rx = shape.radX();
        double ry = shape.radY();
        double rz = shape.radZ();
        double distance = ctx.pointDistance(shape.center());

        int azimuths = LodSegments.circleSegmentsAt(rx, rz, distance, ctx.lod());
        // Uses the single-radius count for ry. Example: a count of 20 gives 10 bands, and a count
        // of 12 gives max(8, 6) = 8.
        int bands = Math.max(8, LodSegments.circleSegmentsAt(ry, distance, ctx.lod()) / 2);

        // There are bands + 1 latitude rows. Row 0 (polar 0) sits at cy + ry and the last row at
        // cy - ry. On both, sinP is about 0, so every azimuth collapses onto the pole and those
        // quads degenerate to triangles.
        Vec3d[][] grid = new Vec3d[bands + 1][azimuths];
        for (int band = 0; band <= bands; band++) {
            double polar = Math.PI * band / bands;
            double sinP = Math.sin(polar);
            double cosP = Math.cos(polar);
            double yy = cy + ry * cosP;
            for (int s = 0; s < azimuths; s++) {
                double az = 2.0 * Math.PI * s / azimuths;
                double sx = cx + rx * sinP * Math.cos(az);
                double sz = cz + rz * sinP * Math.sin(az);
                grid[band][s] = new Vec3d(sx, yy, sz);
            }
        }
        for (int band = 0; band < bands; band++) {
            for (int s = 0; s < azimuths; s++) {
                // Wraps to azimuth 0 to close each band.
                int next = (s + 1) % azimuths;
                sink.quad(grid[band][s], grid[band][next], grid[band + 1][next], grid[band + 1][s]);
            }
        }
    }

    /**
     * Emits the XY ring (Z = {@code cz}) of an ellipsoid: an ellipse of radius {@code rx} along X and {@code ry} along
     * Y, centered at {@code (cx, cy, cz)}, tessellated into {@code n} chords.
     */
    private static void drawEllipseXY(double cx, double cy, double cz, double rx, double ry, int n, LineSink sink) {
        double step = 2.0 * Math.PI / n;
        // Starts at angle 0; i = 1..n ends back at this point, giving n chords that close the
        // ring.
        double px = cx + rx, py = cy;
        for (int i = 1; i <= n; i++) {
            double a = step * i;
            double x = cx + rx * Math.cos(a);
            double y = cy + ry * Math.sin(a);
            sink.line(new Vec3d(px, py, cz), new Vec3d(x, y, cz));
            px = x;
            py = y;
        }
    }

    /**
     * Emits the YZ ring (X = {@code cx}) of an ellipsoid: an ellipse of radius {@code ry} along Y and {@code rz} along
     * Z, centered at {@code (cx, cy, cz)}, tessellated into {@code n} chords.
     */
    private static void drawEllipseYZ(double cx, double cy, double cz, double ry, double rz, int n, LineSink sink) {
        double step = 2.0 * Math.PI / n;
        // Starts at angle 0 on the +Y side; the loop closes the ring after n chords.
        double py = cy + ry, pz = cz;
        for (int i = 1; i <= n; i++) {
            double a = step * i;
            double y = cy + ry * Math.cos(a);
            double z = cz + rz * Math.sin(a);
            sink.line(new Vec3d(cx, py, pz), new Vec3d(cx, y, z));
            py = y;
            pz = z;
        }
    }
}
