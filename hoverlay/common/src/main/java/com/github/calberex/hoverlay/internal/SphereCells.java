package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.math.Vec3i;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Rasterizes an axis-aligned ellipsoid into a list of cubic cells using 8-octant reflection.
 *
 * <p>Cells of the positive octant are scaled into normalized space, where the ellipsoid becomes the
 * unit sphere, and tested by their corners; each accepted cell is reflected to cover all 8 octants.</p>
 *
 * <p>Results are zero-centered.</p>
 */
public final class SphereCells {

  private SphereCells() {}

  /**
   * Returns the cells of a solid ellipsoid filling the given semi-axes.
   * A cell is included when its corner nearest the center lies inside the ellipsoid or on its surface.
   * Result is zero-centered.
   */
  public static List<Vec3i> cellsInFilledSphere(double ra, double rb, double rc) {
    return collectSphereCells(ra, rb, rc, true);
  }

  /**
   * Returns the cells forming an outline shell of the given semi-axes.
   * A cell is included when its corner nearest the center lies inside the ellipsoid or on its surface
   * and at least one of the three adjacent outer corners lies outside.
   * Result is zero-centered.
   */
  public static List<Vec3i> cellsInSphere(double ra, double rb, double rc) {
    return collectSphereCells(ra, rb, rc, false);
  }

  private static List<Vec3i> collectSphereCells(double ra, double rb, double rc, boolean filled) {
    /* Each semi-axis is padded by half a cell. */
    double aExt = Math.abs(ra) + 0.5;
    double bExt = Math.abs(rb) + 0.5;
    double cExt = Math.abs(rc) + 0.5;
    // For ra = 1, aExt = 1.5, invA is about 0.667 and maxA = 2.
    double invA = 1.0 / aExt;
    double invB = 1.0 / bExt;
    double invC = 1.0 / cExt;
    int maxA = (int) Math.ceil(aExt);
    int maxB = (int) Math.ceil(bExt);
    int maxC = (int) Math.ceil(cExt);

    // Reflecting a cell with a zero index repeats coordinates; (0, 0, 0) is added eight times and
    // kept once. Zero semi-axes yield only that cell.
    Set<Vec3i> result = new LinkedHashSet<>();

    double u0 = 0.0;
    outer:
    for (int ui = 0; ui <= maxA; ui++) {
      // The inner corner reuses the previous outer corner, so each cell costs one multiplication
      // per axis.
      double u1 = u0;
      u0 = (ui + 1) * invA;

      double v0 = 0.0;
      middle:
      for (int vj = 0; vj <= maxB; vj++) {
        double v1 = v0;
        v0 = (vj + 1) * invB;

        // The w corners restart at the centre for every (ui, vj) row.
        double w0 = 0.0;
        for (int wk = 0; wk <= maxC; wk++) {
          double w1 = w0;
          w0 = (wk + 1) * invC;

          /* Once the inner corner is outside, the rest of the row is too; a miss on the first
           * cell of a row ends the column, and a miss on the first cell of a column ends the scan. */
          if (distSq3(u1, v1, w1) > 1.0) {
            if (wk == 0) {
              if (vj == 0) break outer;
              // Leaves only the vj loop, so the next ui column still gets scanned.
              break middle;
            }
            break;
          }

          if (!filled) {
            /* Skip interior cells whose three adjacent outer corners are all inside */
            if (distSq3(u0, v1, w1) <= 1.0 && distSq3(u1, v0, w1) <= 1.0 && distSq3(u1, v1, w0) <= 1.0) continue;
          }

          // All eight sign combinations of (ui, vj, wk).
          result.add(new Vec3i(ui, vj, wk));
          result.add(new Vec3i(-ui, vj, wk));
          result.add(new Vec3i(ui, -vj, wk));
          result.add(new Vec3i(ui, vj, -wk));
          result.add(new Vec3i(-ui, -vj, wk));
          result.add(new Vec3i(ui, -vj, -wk));
          result.add(new Vec3i(-ui, vj, -wk));
          result.add(new Vec3i(-ui, -vj, -wk));
        }
      }
    }

    return new ArrayList<>(result);
  }

  private static double distSq3(double u, double v, double w) {
    return u * u + v * v + w * w;
  }
}
