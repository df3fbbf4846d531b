/*
 * Turns an axis-aligned cuboid, given by its min and max corners, into either twelve line segments
 * or six quads, with no state kept between calls. Each method reads the six corner coordinates
 * once and builds every vertex from them; GridRenderer reuses drawCuboidFaces for a grid's
 * boundary.
 */
package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.backend.QuadSink;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.shape.Cuboid;

/**
 * Emits a {@link Cuboid}'s 12 edges or 6 faces.
 */
public final class CuboidRenderer {

    private CuboidRenderer() {
    }

    /**
     * @param shape the cuboid to draw
     * @param sink  receives the cuboid's 12 line segments
     */
    public static void drawCuboidEdges(Cuboid shape, LineSink sink) {
        // Coordinates are used as given, with no reordering, so the emitted geometry follows
        // whatever min and max hold.
        double minX = shape.min().x, minY = shape.min().y, minZ = shape.min().z;
        double maxX = shape.max().x, maxY = shape.max().y, maxZ = shape.max().z;

        // Bottom ring at minY, walked corner to corner so each segment starts where the last
        // ended: (minX,minZ) → (maxX,minZ) → (maxX,maxZ) → (minX,maxZ) → back.
        sink.line(new Vec3d(minX, minY, minZ), new Vec3d(maxX, minY, minZ));
        sink.line(new Vec3d(maxX, minY, minZ), new Vec3d(maxX, minY, maxZ));
        sink.line(new Vec3d(maxX, minY, maxZ), new Vec3d(minX, minY, maxZ));
        sink.line(new Vec3d(minX, minY, maxZ), new Vec3d(minX, minY, minZ));

        // The same ring repeated at maxY.
        sink.line(new Vec3d(minX, maxY, minZ), new Vec3d(maxX, maxY, minZ));
        sink.line(new Vec3d(maxX, maxY, minZ), new Vec3d(maxX, maxY, maxZ));
        sink.line(new Vec3d(maxX, maxY, maxZ), new Vec3d(minX, maxY, maxZ));
        sink.line(new Vec3d(minX, maxY, maxZ), new Vec3d(minX, maxY, minZ));

        // Four vertical edges join matching corners of the two rings, giving 4 + 4 + 4 = 12 edges.
        sink.line(new Vec3d(minX, minY, minZ), new Vec3d(minX, maxY, minZ));
        sink.line(new Vec3d(maxX, minY, minZ), new Vec3d(maxX, maxY, minZ));
        sink.line(new Vec3d(maxX, minY, maxZ), new Vec3d(maxX, maxY, maxZ));
        sink.line(new Vec3d(minX, minY, maxZ), new Vec3d(minX, maxY, maxZ));
    }

    /**
     * @param shape the cuboid whose six faces to emit
     * @param sink  receives the cuboid's 6 face quads
     */
    @SuppressWarnings("SuspiciousNameCombination")
    public static void drawCuboidFaces(Cuboid shape, QuadSink sink) {
        double minX = shape.min().x, minY = shape.min().y, minZ = shape.min().z;
        double maxX = shape.max().x, maxY = shape.max().y, maxZ = shape.max().z;

        // Digits pick min (0) or max (1) per axis in x,y,z order, e.g. c101 = (maxX, minY, maxZ).
        // Each quad below lists its corners so that (v1−v0)×(v3−v0) points out of the box; for the
        // bottom, +X × +Z = −Y.
        Vec3d c000 = new Vec3d(minX, minY, minZ);
        Vec3d c100 = new Vec3d(maxX, minY, minZ);
        Vec3d c010 = new Vec3d(minX, maxY, minZ);
        Vec3d c110 = new Vec3d(maxX, maxY, minZ);
        Vec3d c001 = new Vec3d(minX, minY, maxZ);
        Vec3d c101 = new Vec3d(maxX, minY, maxZ);
        Vec3d c011 = new Vec3d(minX, maxY, maxZ);
        Vec3d c111 = new Vec3d(maxX, maxY, maxZ);

        // -Y (bottom)
        sink.quad(c000, c100, c101, c001);
        // +Y (top)
        sink.quad(c010, c011, c111, c110);
        // -Z (north)
        sink.quad(c000, c010, c110, c100);
        // +Z (south)
        sink.quad(c001, c101, c111, c011);
        // -X (west)
        sink.quad(c000, c001, c011, c010);
        // +X (east)
        sink.quad(c100, c110, c111, c101);
    }
}
