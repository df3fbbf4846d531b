package com.github.calberex.hlocator.core.scan;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec3d;

/**
 * One thing a scan recognised.
 *
 * @param target the id of the target it is
 * @param box where it is
 */
public record DetectedTarget(String target, Aabb box) {

    /** Whether the nearest point of its box is at most {@code radius} blocks from {@code camera}. */
    public boolean within(Vec3d camera, double radius) {
        return box.distanceSqTo(camera) <= radius * radius;
    }
}
