package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.LodSettings;

/**
 * Level-of-detail helper for the ring-based renderers ({@link CircleRenderer}, {@link CylinderRenderer},
 * {@link EllipsoidRenderer}).
 *
 * <p>The constants ({@link #MIN_SEGMENTS}, {@link #MAX_SEGMENTS}, {@link #SEGMENTS_PER_UNIT}, {@link
 * #REFERENCE_DISTANCE}) expose the values of {@link LodSettings#DEFAULT}. The overloads without a {@link LodSettings}
 * use that default instance; the overloads taking one use the given settings instead.</p>
 */
public final class LodSegments {

    /**
     * Read from LodSettings.DEFAULT once, at class initialization. They describe only that default
     * instance, never settings passed to the explicit overloads.
     */
    public static final int MIN_SEGMENTS = LodSettings.DEFAULT.minSegments();
    public static final int MAX_SEGMENTS = LodSettings.DEFAULT.maxSegments();
    public static final double SEGMENTS_PER_UNIT = LodSettings.DEFAULT.segmentsPerUnit();
    public static final double REFERENCE_DISTANCE = LodSettings.DEFAULT.referenceDistance();

    private LodSegments() {
    }

    /**
     * Full detail, no distance fade: the default settings at a camera distance of zero.
     */
    public static int circleSegments(double radius) {
        // Distance 0 means no distance fade, so the count depends on the radius alone.
        return LodSettings.DEFAULT.circleSegmentsAt(radius, 0.0);
    }

    /**
     * Full detail, no distance fade, for independent radii: the default settings at a camera distance of zero.
     */
    public static int circleSegments(double radA, double radB) {
        return LodSettings.DEFAULT.circleSegmentsAt(radA, radB, 0.0);
    }

    /**
     * Distance-aware variant using the default settings.
     *
     * @param radius           single-radius shape's radius
     * @param distanceToCamera distance from this shape to the camera
     * @return segment count for a circle-like ring
     */
    public static int circleSegmentsAt(double radius, double distanceToCamera) {
        return LodSettings.DEFAULT.circleSegmentsAt(radius, distanceToCamera);
    }

    /**
     * Distance-aware variant for independent radii, using the default settings.
     *
     * @param radA             first radius
     * @param radB             second radius
     * @param distanceToCamera distance from this shape to the camera
     * @return segment count for an ellipse-like ring
     */
    public static int circleSegmentsAt(double radA, double radB, double distanceToCamera) {
        return LodSettings.DEFAULT.circleSegmentsAt(radA, radB, distanceToCamera);
    }


    /// Variants that take an explicit {@link LodSettings} instead of the default instance.

    public static int circleSegmentsAt(double radius, double distanceToCamera, LodSettings settings) {
        // Behaves like the default-settings variant but delegates to the given settings.
        return settings.circleSegmentsAt(radius, distanceToCamera);
    }

    /**
     * Two-radius form of the explicit-settings variant.
     */
    public static int circleSegmentsAt(double radA, double radB, double distanceToCamera, LodSettings settings) {
        return settings.circleSegmentsAt(radA, radB, distanceToCamera);
    }

}
