/*
 * Called once per segment when a shape is tessellated into lines.
 */
package com.github.calberex.hoverlay.core.backend;

import com.github.calberex.hoverlay.core.math.Vec3d;

/** Receives world-space line segments. */
@FunctionalInterface
public interface LineSink {
    void line(Vec3d a, Vec3d b);
}
