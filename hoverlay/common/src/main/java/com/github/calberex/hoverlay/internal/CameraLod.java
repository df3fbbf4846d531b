package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.LodSettings;
import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.shape.Circle;
import com.github.calberex.hoverlay.core.shape.Cylinder;
import com.github.calberex.hoverlay.core.shape.Ellipsoid;
import com.github.calberex.hoverlay.core.shape.Shape;

/**
 * Camera position paired with {@link LodSettings}, for callers that need distance-adaptive
 * tessellation.
 *
 * <p>{@link #defaults} uses the origin and the default settings.
 */
public record CameraLod(Vec3d cameraPos, LodSettings lod) {

    /**
     * Shared instance: camera at the origin with the default settings.
     */
    public static final CameraLod defaults = new CameraLod(Vec3d.ZERO, LodSettings.DEFAULT);

    /**
     * Both components are required, so a null fails here at construction rather than later.
     */
    public CameraLod {
        if (cameraPos == null) throw new NullPointerException("cameraPos");
        if (lod == null) throw new NullPointerException("lod");
    }

    public CameraLod(Vec3d cameraPos) {
        this(cameraPos, LodSettings.DEFAULT);
    }

    /** Distance from the camera to a world point. */
    public double pointDistance(Vec3d point) {
        return this.cameraPos.distanceTo(point);
    }

    /** Distance from the camera to an AABB. */
    public double boundsDistance(Aabb bounds) {
        // Square root of the squared distance the box reports to the camera.
        return Math.sqrt(bounds.distanceSqTo(this.cameraPos));
    }

    /**
     * Circle-segment count for a round shape at its distance from the camera; 0 for shapes that
     * are not circles, cylinders or ellipsoids.
     */
    public int circleSegments(Shape shape) {
        // The distance is measured to the shape's bounding box, not to its centre.
        double distance = boundsDistance(shape.bounds());
        return switch (shape) {
            case Circle circle -> this.lod.circleSegmentsAt(circle.radX(), circle.radZ(), distance);
            case Cylinder cylinder -> this.lod.circleSegmentsAt(cylinder.radX(), cylinder.radZ(), distance);
            // An ellipsoid uses its largest radius. For example, radii 2, 5 and 3 use 5.
            case Ellipsoid ellipsoid -> this.lod.circleSegmentsAt(
                    Math.max(ellipsoid.radX(), Math.max(ellipsoid.radY(), ellipsoid.radZ())), distance);
            default -> 0;
        };
    }
}
