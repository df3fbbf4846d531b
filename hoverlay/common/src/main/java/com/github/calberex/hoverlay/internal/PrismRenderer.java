package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.backend.QuadSink;
import com.github.calberex.hoverlay.core.math.Vec2i;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.shape.Polygon2D;

import java.util.List;

/**
 * Renders a {@link Polygon2D} prism as wireframe outline or as filled quads emitted directly.
 *
 * <p>Outline: for each vertex of the polygon, three lines are emitted: the bottom-cap edge, the
 * top-cap edge, and the vertical edge that joins them. Filled: bottom cap triangulated by fan,
 * top cap with reversed winding, and one rectangle per edge between the two cap vertices.
 */
public final class PrismRenderer {

    private PrismRenderer() {
    }

    /**
     * Needs at least two points. The ring wraps from the last point back to the first, so a
     * two-point shape draws each cap edge twice, once in each direction.
     */
    public static void drawOutlineLines(Polygon2D shape, LineSink sink) {
        List<Vec2i> points = shape.points();
        int segments = points.size();
        if (segments < 2) return;
        double yMin = shape.minY();
        double yMax = shape.maxY();
        for (int i = 0; i < segments; i++) {
            Vec2i start = points.get(i);
            // The modulo closes the ring: with 4 points, i = 3 pairs point 3 with point 0.
            Vec2i end = points.get((i + 1) % segments);
            sink.line(
                    new Vec3d(start.x(), yMin, start.z()),
                    new Vec3d(end.x(), yMin, end.z())
            );
            sink.line(
                    new Vec3d(start.x(), yMax, start.z()),
                    new Vec3d(end.x(), yMax, end.z())
            );
            // Each vertex gets exactly one vertical edge, so every side edge is drawn once.
            sink.line(
                    new Vec3d(start.x(), yMin, start.z()),
                    new Vec3d(start.x(), yMax, start.z())
            );
        }
    }

    public static void fillQuads(Polygon2D shape, QuadSink sink) {
        List<Vec2i> points = shape.points();
        int segments = points.size();
        // Fewer than three points enclose no area, so nothing is filled.
        if (segments < 3) return;
        double yMin = shape.minY();
        double yMax = shape.maxY();

        Vec3d[] bottomRing = new Vec3d[segments];
        Vec3d[] topRing = new Vec3d[segments];
        for (int i = 0; i < segments; i++) {
            Vec2i p = points.get(i);
            bottomRing[i] = new Vec3d(p.x(), yMin, p.z());
            topRing[i] = new Vec3d(p.x(), yMax, p.z());
        }

        // Fan from vertex 0: n points give n - 2 triangles, each sent as a quad whose last corner
        // repeats the first.
        for (int i = 1; i < segments - 1; i++) {
            sink.quad(bottomRing[0], bottomRing[i], bottomRing[i + 1], bottomRing[0]);
            // Swapping i and i + 1 reverses the winding, so the top cap faces the opposite way
            // from the bottom.
            sink.quad(topRing[0], topRing[i + 1], topRing[i], topRing[0]);
        }

        // --- Side rectangles, one per polygon edge. ---
        for (int i = 0; i < segments; i++) {
            int j = (i + 1) % segments;
            sink.quad(bottomRing[i], topRing[i], topRing[j], bottomRing[j]);
        }
    }
}
