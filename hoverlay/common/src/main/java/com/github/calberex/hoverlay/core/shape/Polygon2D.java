package com.github.calberex.hoverlay.core.shape;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec2i;

import java.util.List;

/**
 * A prism: a polygon footprint on the XZ plane extruded from {@code minY} to {@code maxY}.
 *
 * @param points the footprint's corners, in order
 * @param minY   bottom
 * @param maxY   top
 */
public record Polygon2D(List<Vec2i> points, int minY, int maxY) implements Shape {

    public Polygon2D {
        points = List.copyOf(points);
    }

    @Override
    public Aabb bounds() {
        double mnX = Double.POSITIVE_INFINITY, mnZ = Double.POSITIVE_INFINITY;
        double mxX = Double.NEGATIVE_INFINITY, mxZ = Double.NEGATIVE_INFINITY;
        for (Vec2i p : points) {
            mnX = Math.min(mnX, p.x()); mnZ = Math.min(mnZ, p.z());
            mxX = Math.max(mxX, p.x()); mxZ = Math.max(mxZ, p.z());
        }
        if (points.isEmpty()) mnX = mnZ = mxX = mxZ = 0;
        return new Aabb(mnX, Math.min(minY, maxY), mnZ, mxX, Math.max(minY, maxY), mxZ);
    }
}
