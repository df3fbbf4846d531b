package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.shape.Point;

/**
 * Emits a {@link Point}'s three axis-aligned cross-hair lines into a {@link LineSink}.
 *
 * @see Point
 */
public final class PointRenderer {

    private PointRenderer() {
    }

    /**
     * Draws a point at the given position, extending outward on all three world axes by the given size.
     *
     * @param shape the point to draw
     * @param sink  receives the point's three cross-hair line segments
     */
    public static void drawPoint(Point shape, LineSink sink) {
        double px = shape.pos().x, py = shape.pos().y, pz = shape.pos().z;
        double s = shape.size();

        sink.line(new Vec3d(px - s, py, pz), new Vec3d(px + s, py, pz));
        sink.line(new Vec3d(px, py - s, pz), new Vec3d(px, py + s, pz));
        sink.line(new Vec3d(px, py, pz - s), new Vec3d(px, py, pz + s));
    }
}
