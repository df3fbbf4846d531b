package com.github.calberex.hlocator.core.config;

import com.github.calberex.hoverlay.core.shape.composite.MarkerStyle;

import java.util.Map;

/**
 * A locator's settings: the master switch and, by target id, each target's settings.
 *
 * @param enable whether the locator marks anything at all
 * @param targets each target's settings, by target id, in display order
 */
public record LocatorConfig(boolean enable, Map<String, Target> targets) {

    /**
     * The settings of one target.
     *
     * @param enabled whether this target is marked
     * @param radius how far from the camera, in blocks, this target is marked
     * @param style how its markers are drawn
     */
    public record Target(boolean enabled, double radius, MarkerStyle style) {
    }

    /** The largest radius of the enabled targets; {@code 0} when none is enabled. */
    public double maxScanRadius() {
        double max = 0;
        for (Target t : targets.values()) {
            if (t.enabled()) max = Math.max(max, t.radius());
        }
        return max;
    }
}
