package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.shape.Line;

/**
 * Emits a {@link Line}'s single segment into a {@link LineSink}.
 */
public final class LineRenderer {

    private LineRenderer() {
    }

    /**
     * @param shape the line segment to draw
     * @param sink  receives the line's single segment
     */
    public static void drawSegment(Line shape, LineSink sink) {
        // The endpoints are passed through as given, with no merging or clipping.
        sink.line(shape.from(), shape.to());
    }
}
