package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.math.Vec2i;
import com.github.calberex.hoverlay.core.math.Vec3i;

import java.util.ArrayList;
import java.util.List;

/**
 * Enumerates grid cells crossed by a line segment, stepping one axis at a time.
 *
 * <p>The 2D overload ({@link #traceTiles}) delegates to the 3D path via lifting
 * {@code (x, z)} to {@code (x, 0, z)} and projecting the result back.</p>
 *
 * <p>The 3D path tracks three accumulators {@code errX}, {@code errY}, {@code errZ}, each
 * holding the segment parameter at which the next cell border along that axis is crossed.
 * On each step the algorithm advances whichever axis has the smallest value,
 * adds that axis' step ({@code 1 / |delta|}), and emits the corresponding cell.
 * Ties are broken in favour of {@code x > y > z}.
 * Zero-delta axes are set to {@link Double#POSITIVE_INFINITY} so they are never
 * selected as the advancing axis. The loop terminates as soon as {@code (x, y, z)} reaches
 * the end point or a safety limit of steps is used up.</p>
 */
public final class LineTraversal {

  private LineTraversal() {}

  /**
   * Returns the ordered sequence of grid cells crossed by the segment {@code from} &rarr; {@code to}.
   */
  public static List<Vec3i> traceVoxels(Vec3i from, Vec3i to) {
    List<Vec3i> result = new ArrayList<>();
    // Equal endpoints give a one-cell list.
    if (from.equals(to)) {
      result.add(from);
      return result;
    }

    double dx = to.x() - from.x();
    double dy = to.y() - from.y();
    double dz = to.z() - from.z();

    int stepX = (int) Math.signum(dx);
    int stepY = (int) Math.signum(dy);
    int stepZ = (int) Math.signum(dz);
    // Paths start at cell centres, so the first border lies half a step away. For dx = 4 the
    // border parameters are 0.125, then every 0.25 after that.
    double errX = stepX == 0 ? Double.POSITIVE_INFINITY : 0.5 / Math.abs(dx);
    double errY = stepY == 0 ? Double.POSITIVE_INFINITY : 0.5 / Math.abs(dy);
    double errZ = stepZ == 0 ? Double.POSITIVE_INFINITY : 0.5 / Math.abs(dz);
    double deltaX = stepX == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(dx);
    double deltaY = stepY == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(dy);
    double deltaZ = stepZ == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(dz);

    int cx = from.x(), cy = from.y(), cz = from.z();
    result.add(from);

    // Each step moves one axis by one cell, so the exact step count is the Manhattan distance. The
    // extra 3 is only a margin.
    int safetyLimit = Math.abs(to.x() - from.x())
        + Math.abs(to.y() - from.y())
        + Math.abs(to.z() - from.z())
        + 3;

    while ((cx != to.x() || cy != to.y() || cz != to.z()) && safetyLimit-- > 0) {
      // Only one axis moves per step, so consecutive cells always share a face. On ties the order
      // is x, then y, then z.
      if (errX <= errY && errX <= errZ) {
        cx += stepX;
        errX += deltaX;
      } else if (errY <= errZ) {
        cy += stepY;
        errY += deltaY;
      } else {
        cz += stepZ;
        errZ += deltaZ;
      }
      result.add(new Vec3i(cx, cy, cz));
    }
    return result;
  }

  /**
   * Returns the ordered sequence of tile cells crossed by the 2D segment {@code from} &rarr; {@code to}.
   * The XZ plane is used; Y is ignored.
   */
  public static List<Vec2i> traceTiles(Vec2i from, Vec2i to) {
    // Both ends have y = 0, so Y never advances and dropping it loses nothing.
    List<Vec3i> voxels = traceVoxels(new Vec3i(from.x(), 0, from.z()), new Vec3i(to.x(), 0, to.z()));
    List<Vec2i> tiles = new ArrayList<>(voxels.size());
    for (Vec3i v : voxels) tiles.add(new Vec2i(v.x(), v.z()));
    return tiles;
  }
}
