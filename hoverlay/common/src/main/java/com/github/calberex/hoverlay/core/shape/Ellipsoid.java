package com.github.calberex.hoverlay.core.shape;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec3d;

/**
 * An axis-aligned ellipsoid.
 *
 * @param center the centre
 * @param radX   semi-axis on X
 * @param radY   semi-axis on Y
 * @param radZ   semi-axis on Z
 */
public record Ellipsoid(Vec3d center, double radX, double radY, double radZ) implements Shape {

    @Override
    public Aabb bounds() {
        return new Aabb(center.x - radX, center.y - radY, center.z - radZ,
                center.x + radX, center.y + radY, center.z + radZ);
    }
}
