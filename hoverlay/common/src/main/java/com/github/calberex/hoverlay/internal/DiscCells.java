package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.math.Vec2i;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Rasterizes an axis-aligned ellipse into a list of square cells.
 *
 * <p>Each half-extent is padded by half a cell. Cells of the positive quadrant are scaled into normalized
 * space, where the ellipse becomes the unit circle, and tested by their corners; accepted cells are mirrored
 * into all four quadrants.</p>
 *
 * <p>Output is a list of {@link Vec2i} cells relative to the disc center {@code (0, 0)}.</p>
 */
public final class DiscCells {

  private DiscCells() {}

  /**
   * Returns the cells forming a filled ellipse disc of the given half-extents.
   * A cell is included when its corner nearest the center lies inside the ellipse or on its boundary.
   */
  public static List<Vec2i> cellsInFilledDisc(double ra, double rb) {
    return collectDiscCells(ra, rb, true);
  }

  /**
   * Returns the cells forming an outline ring of the given half-extents.
   * A cell is included when its corner nearest the center lies inside the ellipse or on its boundary
   * and at least one of the two adjacent outer corners lies outside.
   */
  public static List<Vec2i> cellsInDisc(double ra, double rb) {
    return collectDiscCells(ra, rb, false);
  }

  private static List<Vec2i> collectDiscCells(double ra, double rb, boolean filled) {
    // Padding by half a cell makes the scan cover whole cells. For ra = 2, aExt = 2.5, invA = 0.4
    // and maxA = 3.
    double aExt = Math.abs(ra) + 0.5;
    double bExt = Math.abs(rb) + 0.5;
    double invA = 1.0 / aExt;
    double invB = 1.0 / bExt;
    int maxA = (int) Math.ceil(aExt);
    int maxB = (int) Math.ceil(bExt);

    // Cells on an axis mirror onto themselves, so the set drops the duplicates and keeps insertion
    // order. A zero radius yields just (0, 0).
    Set<Vec2i> result = new LinkedHashSet<>();

    /* Inner (u1, v1) and outer (u0, v0) corners of cell (ui, vj) in normalized space */
    double u0 = 0;
    outer:
    for (int ui = 0; ui <= maxA; ui++) {
      // The inner corner is the previous cell's outer corner, ui * invA.
      double u1 = u0;
      u0 = (ui + 1) * invA;

      double v0 = 0;
      for (int vj = 0; vj <= maxB; vj++) {
        double v1 = v0;
        v0 = (vj + 1) * invB;

        // Once the inner corner is outside, the rest of the column is too;
        // a miss on the first cell of a column ends the scan.
        if (distSq2(u1, v1) > 1.0) {
          if (vj == 0) break outer;
          break;
        }

        // Outline mode drops a cell when both adjacent outer corners are still inside, meaning it
        // doesn't touch the boundary.
        if (!filled && distSq2(u0, v1) <= 1.0 && distSq2(u1, v0) <= 1.0) continue;

        result.add(new Vec2i(ui, vj));
        result.add(new Vec2i(-ui, vj));
        result.add(new Vec2i(ui, -vj));
        result.add(new Vec2i(-ui, -vj));
      }
    }

    return new ArrayList<>(result);
  }

  private static double distSq2(double u, double v) {
    return u * u + v * v;
  }
}
