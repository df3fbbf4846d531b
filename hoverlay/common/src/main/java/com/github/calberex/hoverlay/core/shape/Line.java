package com.github.calberex.hoverlay.core.shape;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec3d;

/**
 * A single line segment.
 *
 * @param from one end
 * @param to   the other end
 */
public record Line(Vec3d from, Vec3d to) implements Shape {

    @Override
    public Aabb bounds() {
        return Aabb.of(from, to);
    }
}
