package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.math.Vec2i;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Rasterizes ellipse outlines and fills onto the integer pixel grid, 4-way symmetric.
 */
public final class EllipseRasterizer {
    private EllipseRasterizer() {
    }

    /** Outline of the ellipse: pixels inside whose far corner along x or z lies outside. */
    public static List<Vec2i> ellipseOutline(double radiusX, double radiusZ) {
        return ellipsePixels(radiusX, radiusZ, false);
    }

    /** Filled ellipse: every pixel whose near corner lies inside. */
    public static List<Vec2i> ellipsePixels(double radiusX, double radiusZ) {
        return ellipsePixels(radiusX, radiusZ, true);
    }

    /*
    Scans the non-negative quadrant with radii widened by half a pixel. The normalized near and far
    corners of each pixel decide whether it is kept; every kept pixel is mirrored into all four
    quadrants.
     */
    private static List<Vec2i> ellipsePixels(double radiusX, double radiusZ, boolean filled) {
        // Radii are made non-negative and widened by half a pixel. Radius 2 gives 2.5, so x runs
        // 0..3.
        double extentX = Math.abs(radiusX) + 0.5;
        double extentZ = Math.abs(radiusZ) + 0.5;
        // The reciprocals map pixel coordinates so that the ellipse becomes the unit circle.
        double normX = 1.0 / extentX;
        double normZ = 1.0 / extentZ;
        int maxIntX = (int) Math.ceil(extentX);
        int maxIntZ = (int) Math.ceil(extentZ);

        Set<Vec2i> result = new LinkedHashSet<>();
        double normFarX = 0;
        scan:
        for (int x = 0; x <= maxIntX; x++) {
            double normNearX = normFarX;
            // Pixel x spans x * normX to (x + 1) * normX. With 2.5, pixel 2 spans 0.8 to 1.2.
            normFarX = (x + 1) * normX;

            double normFarZ = 0;
            for (int z = 0; z <= maxIntZ; z++) {
                double normNearZ = normFarZ;
                normFarZ = (z + 1) * normZ;

                boolean fullyOutside = normSquared(normNearX, normNearZ) > 1;
                if (fullyOutside) {
                    // Increasing in both coordinates, so once one pixel on a row is out, the rest
                    // of that row is out too; a row starting out means the ellipse is exhausted.
                    if (z == 0) break scan;
                    break;
                }

                // True when both far corners are inside, meaning the pixel is interior. The
                // outline keeps only the other pixels.
                boolean strictlyInside = normSquared(normFarX, normNearZ) <= 1 && normSquared(normNearX, normFarZ) <= 1;
                if (filled || !strictlyInside) {
                    addMirrored(result, x, z);
                }
            }
        }
        // Mirroring repeats pixels on the axes; the linked set drops those repeats and keeps
        // first-seen order.
        return new ArrayList<>(result);
    }

    private static double normSquared(double normX, double normZ) {
        return normX * normX + normZ * normZ;
    }

    private static void addMirrored(Set<Vec2i> result, int x, int z) {
        result.add(new Vec2i(x, z));
        result.add(new Vec2i(-x, z));
        result.add(new Vec2i(x, -z));
        result.add(new Vec2i(-x, -z));
    }
}
