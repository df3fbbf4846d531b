package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.math.Vec3i;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Rasterizes ellipsoid shells and solids onto the integer voxel grid, 8-way symmetric.
 *
 * <p>Same rule as the 2D ellipse rasterizer: with the radii widened by half a voxel, a voxel
 * belongs to the solid if its near corner lies inside, and to the shell if, in addition, its far
 * corner along at least one axis lies outside.
 */
public final class EllipsoidRasterizer {
    private EllipsoidRasterizer() {
    }

    /** Shell of the ellipsoid: the boundary voxels of {@link #ellipsoidFilled}. */
    public static List<Vec3i> ellipsoidOutline(double radiusX, double radiusY, double radiusZ) {
        return ellipsoidVoxels(radiusX, radiusY, radiusZ, false);
    }

    /** Filled ellipsoid: every voxel whose near corner lies inside. */
    public static List<Vec3i> ellipsoidFilled(double radiusX, double radiusY, double radiusZ) {
        return ellipsoidVoxels(radiusX, radiusY, radiusZ, true);
    }

    /*
    Scans the non-negative octant in ascending order. The near corner's norm grows with every
    coordinate, so once it leaves the ellipsoid the rest of the row is out; a miss at z = 0 ends
    the current x slice, and a miss at y = z = 0 ends the scan.
     */
    private static List<Vec3i> ellipsoidVoxels(double radiusX, double radiusY, double radiusZ, boolean filled) {
        // Radii widened by half a voxel. Radius 3 gives 3.5, a reciprocal near 0.286, and a scan
        // of 0..4 on that axis.
        double ax = Math.abs(radiusX) + 0.5;
        double ay = Math.abs(radiusY) + 0.5;
        double az = Math.abs(radiusZ) + 0.5;
        double ix = 1.0 / ax;
        double iy = 1.0 / ay;
        double iz = 1.0 / az;
        int xi = (int) Math.ceil(ax);
        int yi = (int) Math.ceil(ay);
        int zi = (int) Math.ceil(az);

        Set<Vec3i> result = new LinkedHashSet<>();
        double nfx = 0;
        scan:
        for (int x = 0; x <= xi; x++) {
            double nnx = nfx;
            // Near corner is x * ix and far corner is (x + 1) * ix. The far value carries over as
            // the next near value.
            nfx = (x + 1) * ix;

            double nfy = 0;
            slice:
            for (int y = 0; y <= yi; y++) {
                double nny = nfy;
                nfy = (y + 1) * iy;

                double nfz = 0;
                for (int z = 0; z <= zi; z++) {
                    double nnz = nfz;
                    nfz = (z + 1) * iz;

                    // The near corner is the voxel's point closest to the centre. If it is
                    // outside, every voxel further along z is outside too.
                    if (normSquared(nnx, nny, nnz) > 1) {
                        // A miss at z = 0 means every larger y is out as well. If y is also 0,
                        // every larger x is out.
                        if (z == 0) {
                            if (y == 0) break scan;
                            break slice;
                        }
                        break;
                    }

                    // All three far-corner neighbours inside means the voxel is interior. The
                    // shell keeps every other voxel.
                    boolean strictlyInside = normSquared(nfx, nny, nnz) <= 1
                            && normSquared(nnx, nfy, nnz) <= 1
                            && normSquared(nnx, nny, nfz) <= 1;
                    if (filled || !strictlyInside) {
                        // Only the non-negative octant is computed; it is mirrored into all eight.
                        addMirrored(result, x, y, z);
                    }
                }
            }
        }
        // Voxels with a zero coordinate mirror onto themselves; the linked set removes those
        // repeats and keeps first-seen order.
        return new ArrayList<>(result);
    }

    private static double normSquared(double nx, double ny, double nz) {
        return nx * nx + ny * ny + nz * nz;
    }

    /**
     * Eight sign combinations. At the origin all eight are the same voxel.
     */
    private static void addMirrored(Set<Vec3i> result, int x, int y, int z) {
        result.add(new Vec3i(x, y, z));
        result.add(new Vec3i(-x, y, z));
        result.add(new Vec3i(x, -y, z));
        result.add(new Vec3i(x, y, -z));
        result.add(new Vec3i(-x, -y, z));
        result.add(new Vec3i(x, -y, -z));
        result.add(new Vec3i(-x, y, -z));
        result.add(new Vec3i(-x, -y, -z));
    }
}
