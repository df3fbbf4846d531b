package com.github.calberex.hoverlay.core.shape;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec3d;

/**
 * A point marker: three axis-aligned cross-hair lines reaching {@code size} out from {@code pos}.
 *
 * @param pos  the marked position
 * @param size half-length of each cross-hair line
 */
public record Point(Vec3d pos, double size) implements Shape {

    /** The size {@link #of(Vec3d)} uses. */
    public static final double DEFAULT_SIZE = 0.25;

    public static Point of(Vec3d pos) {
        return new Point(pos, DEFAULT_SIZE);
    }

    @Override
    public Aabb bounds() {
        return new Aabb(pos.x - size, pos.y - size, pos.z - size, pos.x + size, pos.y + size, pos.z + size);
    }
}
