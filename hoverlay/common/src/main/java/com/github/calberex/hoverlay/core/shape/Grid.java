package com.github.calberex.hoverlay.core.shape;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec3d;

/**
 * An axis-aligned grid between {@code min} and {@code max} with lines spaced {@code spacing} apart.
 * {@code spacing} must be positive.
 *
 * @param min     minimum corner of the grid
 * @param max     maximum corner of the grid
 * @param spacing distance between adjacent lines
 */
public record Grid(
        Vec3d min,
        Vec3d max,
        double spacing) implements Shape {

    public Grid {
        // Written as !(spacing > 0) so that NaN is rejected along with zero and negatives.
        if (!(spacing > 0.0)) throw new IllegalArgumentException("spacing must be > 0: " + spacing);
    }

    public Grid(Vec3d min, Vec3d max) {
        // The two-corner constructor uses a spacing of 1 and does not reorder corners.
        this(min, max, 1.0);
    }

    /**
     * Build from any two opposite corners, with {@code spacing} of 1.
     */
    public static Grid of(double x1, double y1, double z1, double x2, double y2, double z2) {
        return of(x1, y1, z1, x2, y2, z2, 1.0);
    }

    /**
     * Build from any two opposite corners at {@code spacing}.
     */
    public static Grid of(double x1, double y1, double z1, double x2, double y2, double z2, double spacing) {
        // Corners are sorted per axis, and spacing is then checked by the compact constructor.
        return new Grid(
                new Vec3d(Math.min(x1, x2), Math.min(y1, y2), Math.min(z1, z2)),
                new Vec3d(Math.max(x1, x2), Math.max(y1, y2), Math.max(z1, z2)), spacing);
    }

    @Override
    public Aabb bounds() {
        return Aabb.of(min, max);
    }
}
