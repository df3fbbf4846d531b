package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.math.Vec2i;
import com.github.calberex.hoverlay.core.math.Vec3i;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid lines that visit every voxel the segment between two voxel centres passes through.
 */
public final class LineRasterizer {
    private LineRasterizer() {
    }

    /*
    Steps along one axis at a time, so consecutive voxels share a face; ties go to x, then y.
    The guard bounds the walk to the Manhattan distance plus a small margin.
     */
    public static List<Vec3i> voxelLine(Vec3i from, Vec3i to) {
        List<Vec3i> voxels = new ArrayList<>();
        // Equal endpoints give a one-voxel list.
        if (from.equals(to)) {
            voxels.add(from);
            return voxels;
        }
        double dx = to.x() - from.x();
        double dy = to.y() - from.y();
        double dz = to.z() - from.z();
        int sx = (int) Math.signum(dx);
        int sy = (int) Math.signum(dy);
        int sz = (int) Math.signum(dz);
        // t runs from 0 at from to 1 at to. The first boundary is half a cell away because the
        // walk starts at a voxel centre.
        double tx = sx == 0 ? Double.POSITIVE_INFINITY : 0.5 / Math.abs(dx);
        double ty = sy == 0 ? Double.POSITIVE_INFINITY : 0.5 / Math.abs(dy);
        double tz = sz == 0 ? Double.POSITIVE_INFINITY : 0.5 / Math.abs(dz);
        // This is the t step between boundaries on one axis. It is infinite for an axis with no
        // motion, so that axis is never chosen.
        double tdx = sx == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(dx);
        double tdy = sy == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(dy);
        double tdz = sz == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(dz);
        int x = from.x();
        int y = from.y();
        int z = from.z();
        voxels.add(from);
        // Each step moves one axis by one, so reaching to takes exactly the Manhattan distance.
        // From (0,0,0) to (3,1,0), 4 steps are needed and the guard is 7.
        int guard = Math.abs(to.x() - from.x()) + Math.abs(to.y() - from.y()) + Math.abs(to.z() - from.z()) + 3;
        while ((x != to.x() || y != to.y() || z != to.z()) && guard-- > 0) {
            // Using <= makes ties go to x before y, and y before z.
            if (tx <= ty && tx <= tz) {
                x += sx;
                tx += tdx;
            } else if (ty <= tz) {
                y += sy;
                ty += tdy;
            } else {
                z += sz;
                tz += tdz;
            }
            voxels.add(new Vec3i(x, y, z));
        }
        return voxels;
    }

    /** Pixel line in the horizontal plane ({@link #voxelLine} with y = 0). */
    public static List<Vec2i> pixelLine(Vec2i from, Vec2i to) {
        List<Vec3i> voxels = voxelLine(new Vec3i(from.x(), 0, from.z()), new Vec3i(to.x(), 0, to.z()));
        List<Vec2i> pixels = new ArrayList<>(voxels.size());
        for (Vec3i voxel : voxels) pixels.add(new Vec2i(voxel.x(), voxel.z()));
        return pixels;
    }
}
