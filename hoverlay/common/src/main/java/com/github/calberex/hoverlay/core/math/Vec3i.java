package com.github.calberex.hoverlay.core.math;

/**
 * An immutable integer block position.
 *
 * @param x block coordinate along X
 * @param y block coordinate along Y
 * @param z block coordinate along Z
 */
public record Vec3i(int x, int y, int z) {

    public Vec3i add(int dx, int dy, int dz) {
        return new Vec3i(x + dx, y + dy, z + dz);
    }

    /** The centre of this block. */
    public Vec3d center() {
        return new Vec3d(x + 0.5, y + 0.5, z + 0.5);
    }

    /** The unit box this block fills. */
    public Aabb box() {
        return new Aabb(x, y, z, x + 1.0, y + 1.0, z + 1.0);
    }
}
