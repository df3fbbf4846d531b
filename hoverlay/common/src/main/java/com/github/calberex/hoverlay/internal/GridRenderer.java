package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.backend.QuadSink;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.shape.Cuboid;
import com.github.calberex.hoverlay.core.shape.Grid;

/**
 * Emits a {@link Grid}'s lattice lines into a {@link LineSink}, and its boundary faces into a {@link QuadSink}.
 *
 * @see Grid
 */
public final class GridRenderer {

    private GridRenderer() {
    }

    /**
     * @param shape the grid to draw
     * @param sink  receives the grid's lattice line segments
     */
    public static void drawGridLines(Grid shape, LineSink sink) {
        double minX = shape.min().x, minY = shape.min().y, minZ = shape.min().z;
        double maxX = shape.max().x, maxY = shape.max().y, maxZ = shape.max().z;
        // Lattice lines fall on whole multiples of s in world coordinates, not offsets from min.
        // Example: x from 0.5 to 3.2 with s = 1 draws lines at x = 1, 2, 3.
        double s = shape.spacing();

        // XZ planes at minY / maxY
        for (int k = 0; k < 2; k++) {
            double y = (k == 0) ? minY : maxY;
            drawLinesXZ(minX, maxX, minZ, maxZ, y, s, sink);
        }

        // XY planes at minZ / maxZ
        for (int k = 0; k < 2; k++) {
            double z = (k == 0) ? minZ : maxZ;
            drawLinesXY(minX, maxX, minY, maxY, z, s, sink);
        }

        // YZ planes at minX / maxX
        for (int k = 0; k < 2; k++) {
            double x = (k == 0) ? minX : maxX;
            drawLinesYZ(minY, maxY, minZ, maxZ, x, s, sink);
        }
    }

    /**
     * Emits the grid's outer shell faces, i.e. the faces of its bounding cuboid.
     *
     * @param shape the grid whose boundary faces to emit
     * @param sink  receives the grid's 6 boundary face quads
     */
    public static void drawGridFaces(Grid shape, QuadSink sink) {
        // The grid's faces are exactly its bounding cuboid's 6 faces.
        CuboidRenderer.drawCuboidFaces(new Cuboid(shape.min(), shape.max()), sink);
    }

    /**
     * Draws all Z-constant and X-constant lines on the horizontal plane y. Together they form the full horizontal mesh.
     */
    private static void drawLinesXZ(double ox, double ex, double oz, double ez, double y, double s, LineSink sink) {
        // ceil/floor keep lines lying exactly on a bound and drop bounds that aren't multiples of
        // s. A long counter keeps large coordinate-to-spacing ratios from wrapping an int.
        for (long k = (long) Math.ceil(ox / s); k <= (long) Math.floor(ex / s); k++) {
            sink.line(new Vec3d(k * s, y, oz), new Vec3d(k * s, y, ez));
        }
        for (long k = (long) Math.ceil(oz / s); k <= (long) Math.floor(ez / s); k++) {
            sink.line(new Vec3d(ox, y, k * s), new Vec3d(ex, y, k * s));
        }
    }

    /**
     * Draws all Y-constant and X-constant lines on the XY face plane z.
     */
    private static void drawLinesXY(double ox, double ex, double oy, double ey, double z, double s, LineSink sink) {
        for (long k = (long) Math.ceil(ox / s); k <= (long) Math.floor(ex / s); k++) {
            sink.line(new Vec3d(k * s, oy, z), new Vec3d(k * s, ey, z));
        }
        for (long k = (long) Math.ceil(oy / s); k <= (long) Math.floor(ey / s); k++) {
            sink.line(new Vec3d(ox, k * s, z), new Vec3d(ex, k * s, z));
        }
    }

    /**
     * Draws all Y-constant and Z-constant lines on the YZ face plane x.
     */
    private static void drawLinesYZ(double oy, double ey, double oz, double ez, double x, double s, LineSink sink) {
        for (long k = (long) Math.ceil(oy / s); k <= (long) Math.floor(ey / s); k++) {
            sink.line(new Vec3d(x, k * s, oz), new Vec3d(x, k * s, ez));
        }
        for (long k = (long) Math.ceil(oz / s); k <= (long) Math.floor(ez / s); k++) {
            sink.line(new Vec3d(x, oy, k * s), new Vec3d(x, ey, k * s));
        }
    }
}
