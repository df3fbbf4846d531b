/*
 * Passes each Line of a Segments shape to the LineSink as one from-to call, in the order
 * segments() yields them, with no merging, clipping or filtering.
 */
package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.shape.Line;
import com.github.calberex.hoverlay.core.shape.Segments;

/**
 * Renders a {@link Segments} shape: one line per segment.
 */
public final class SegmentRenderer {
    private SegmentRenderer() {
    }

    public static void drawSegments(Segments shape, LineSink sink) {
        for (Line segment : shape.segments()) sink.line(segment.from(), segment.to());
    }
}
