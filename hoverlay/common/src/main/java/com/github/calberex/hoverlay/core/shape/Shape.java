package com.github.calberex.hoverlay.core.shape;

import com.github.calberex.hoverlay.core.math.Aabb;

/**
 * A drawable shape. Sealed to exactly the shapes that
 * {@link com.github.calberex.hoverlay.core.scene.Scene#dispatch} tessellates.
 */
public sealed interface Shape
        permits Cuboid, Cylinder, Ellipsoid, Polygon2D, Polyhedron, Grid, Line, Point, Circle, BoxSet, Segments {

    /** World-space bounds, used for culling and level of detail. */
    Aabb bounds();
}
