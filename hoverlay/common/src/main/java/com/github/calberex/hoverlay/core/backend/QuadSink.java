package com.github.calberex.hoverlay.core.backend;

import com.github.calberex.hoverlay.core.math.Vec3d;

/** Receives world-space quads, corners in order. */
@FunctionalInterface
public interface QuadSink {
    void quad(Vec3d a, Vec3d b, Vec3d c, Vec3d d);
}
