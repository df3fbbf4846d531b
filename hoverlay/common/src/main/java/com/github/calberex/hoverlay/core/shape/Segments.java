package com.github.calberex.hoverlay.core.shape;

import com.github.calberex.hoverlay.core.math.Aabb;

import java.util.List;

/**
 * Disconnected line segments, drawn as given.
 *
 * @param segments the segments
 */
public record Segments(List<Line> segments) implements Shape {

    public Segments {
        segments = List.copyOf(segments);
    }

    @Override
    public Aabb bounds() {
        if (segments.isEmpty()) return new Aabb(0, 0, 0, 0, 0, 0);
        double mnX = Double.POSITIVE_INFINITY, mnY = Double.POSITIVE_INFINITY, mnZ = Double.POSITIVE_INFINITY;
        double mxX = Double.NEGATIVE_INFINITY, mxY = Double.NEGATIVE_INFINITY, mxZ = Double.NEGATIVE_INFINITY;
        for (Line l : segments) {
            Aabb b = l.bounds();
            mnX = Math.min(mnX, b.minX); mnY = Math.min(mnY, b.minY); mnZ = Math.min(mnZ, b.minZ);
            mxX = Math.max(mxX, b.maxX); mxY = Math.max(mxY, b.maxY); mxZ = Math.max(mxZ, b.maxZ);
        }
        return new Aabb(mnX, mnY, mnZ, mxX, mxY, mxZ);
    }
}
