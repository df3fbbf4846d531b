package com.github.calberex.hoverlay.core.shape;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec3d;

/**
 * An axis-aligned box.
 *
 * @param min the minimum corner
 * @param max the maximum corner
 */
public record Cuboid(
        Vec3d min,
        Vec3d max) implements Shape {

    /**
     * Build from any two opposite corners (in any order).
     */
    public static Cuboid of(double x1, double y1, double z1, double x2, double y2, double z2) {
        // Corners are sorted per axis, e.g. (5,0,3) and (1,2,0) give min (1,0,0) and max (5,2,3).
        // The canonical constructor does not sort.
        return new Cuboid(
                new Vec3d(Math.min(x1, x2), Math.min(y1, y2), Math.min(z1, z2)),
                new Vec3d(Math.max(x1, x2), Math.max(y1, y2), Math.max(z1, z2)));
    }

    @Override
    public Aabb bounds() {
        return Aabb.of(min, max);
    }
}
