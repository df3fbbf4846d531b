package com.github.calberex.hoverlay.core.shape;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec3d;

/**
 * A flat circle in the horizontal plane at the Y of {@code center}, with {@code radX} / {@code radZ}
 * semi-axes (identical for a circle); doubles as an ellipse on the XZ plane.
 *
 * @param center the center
 * @param radX   semi-axis on the X axis
 * @param radZ   semi-axis on the Z axis (same as radX for a circle)
 */
public record Circle(
        Vec3d center,
        double radX,
        double radZ) implements Shape {

    /**
     * A circle of {@code radius} at {@code center}.
     */
    public static Circle circle(Vec3d center, double radius) {
        // Both semi-axes take the same radius.
        return new Circle(center, radius, radius);
    }

    @Override
    public Aabb bounds() {
        // Bounds have zero height, with minY and maxY both at center.y.
        return new Aabb(center.x - radX, center.y, center.z - radZ, center.x + radX, center.y, center.z + radZ);
    }
}
