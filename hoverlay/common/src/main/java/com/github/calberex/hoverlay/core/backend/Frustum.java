package com.github.calberex.hoverlay.core.backend;

import com.github.calberex.hoverlay.core.math.Aabb;

/** The camera's view volume, for culling. */
public interface Frustum {
    /** Whether any part of {@code box} may be in view. */
    boolean intersects(Aabb box);
}
