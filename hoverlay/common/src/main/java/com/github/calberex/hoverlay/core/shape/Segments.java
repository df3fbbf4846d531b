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
        return new BoxSet(segments.stream().map(Line::bounds).toList()).bounds();
    }
}
