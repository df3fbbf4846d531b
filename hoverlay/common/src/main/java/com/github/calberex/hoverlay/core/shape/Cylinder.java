package com.github.calberex.hoverlay.core.shape;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec3d;

/**
 * A vertical, possibly elliptical cylinder.
 *
 * @param center the axis position; its Y is the base the heights are added to
 * @param radX   semi-axis on X
 * @param radZ   semi-axis on Z
 * @param minY   bottom, relative to {@code center.y}
 * @param maxY   top, relative to {@code center.y}
 */
public record Cylinder(Vec3d center, double radX, double radZ, int minY, int maxY) implements Shape {

    @Override
    public Aabb bounds() {
        return new Aabb(center.x - radX, center.y + Math.min(minY, maxY), center.z - radZ,
                center.x + radX, center.y + Math.max(minY, maxY), center.z + radZ);
    }
}
