/*
 * Checks the rasterisers, box-set outline merging and the two convex hulls on inputs small enough
 * to count by hand. The lines helper records each segment a drawer sends to its sink as a string.
 * The emitted edges can then be counted, deduplicated and compared.
 */
package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec2i;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.math.Vec3i;
import com.github.calberex.hoverlay.core.shape.BoxSet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class RasterAndHullTest {

    static List<String> lines(Consumer<LineSink> draw) {
        // Segments are stored in the order the sink receives them, as from-to in Vec3d's string
        // form.
        List<String> out = new ArrayList<>();
        draw.accept((a, b) -> out.add(a + "-" + b));
        return out;
    }

    @Test
    void rasterizersKeepShellAndDropInterior() {
        // Radius 1 (1.5 once widened): the 3×3 ring; the filled form adds the centre.
        Set<Vec2i> ring = new HashSet<>(EllipseRasterizer.ellipseOutline(1, -1));
        // The ring holds 8 of the 9 cells of the 3×3 square.
        assertEquals(8, ring.size());
        for (int x = -1; x <= 1; x++)
            for (int z = -1; z <= 1; z++) assertEquals(x != 0 || z != 0, ring.contains(new Vec2i(x, z)));
        // The filled form adds the centre back, giving 9.
        assertEquals(9, EllipseRasterizer.ellipsePixels(1, 1).size());

        // The 3×3×3 block less its centre and its eight corners (corner's near point is at √3/1.5 > 1).
        Set<Vec3i> shell = new HashSet<>(EllipsoidRasterizer.ellipsoidOutline(1, 1, 1));
        // The shell is 27 cells less the centre and the 8 corners.
        assertEquals(18, shell.size());
        assertFalse(shell.contains(new Vec3i(0, 0, 0)));
        assertFalse(shell.contains(new Vec3i(1, 1, 1)));
        assertTrue(shell.contains(new Vec3i(-1, 1, 0)));
        // The filled form adds the centre back, giving 19.
        assertEquals(19, EllipsoidRasterizer.ellipsoidFilled(1, 1, 1).size());
    }

    @Test
    void lineRasterizerStepsOneAxisAtATimeWithTiesToX() {
        // From (0, 0) to (3, 1) each step moves along one axis only, giving 3 + 1 steps and five
        // pixels.
        assertEquals(List.of(new Vec2i(0, 0), new Vec2i(1, 0), new Vec2i(2, 0), new Vec2i(2, 1), new Vec2i(3, 1)),
                LineRasterizer.pixelLine(new Vec2i(0, 0), new Vec2i(3, 1)));
        assertEquals(List.of(new Vec3i(0, 0, 0), new Vec3i(0, -1, 0), new Vec3i(0, -1, 1)),
                LineRasterizer.voxelLine(new Vec3i(0, 0, 0), new Vec3i(0, -1, 1)));
        // Equal ends give a single voxel.
        assertEquals(List.of(new Vec3i(4, 4, 4)), LineRasterizer.voxelLine(new Vec3i(4, 4, 4), new Vec3i(4, 4, 4)));
    }

    @Test
    void boxSetMergesCollinearEdgesAndDropsSharedFaces() {
        // A block nested in a 2-wide box shares the box's edges along x = 0: none is drawn twice.
        BoxSet nested = new BoxSet(List.of(new Aabb(0, 0, 0, 2, 1, 1), new Aabb(0, 0, 0, 1, 1, 1)));
        List<String> edges = lines(s -> BoxSetOutlines.outlineEdges(nested, s));
        // The outer box's 12 edges plus the 4 edges of the inner block's face at x = 1.
        assertEquals(12 + 4, edges.size());
        // No edge string appears twice.
        assertEquals(edges.size(), new HashSet<>(edges).size());

        // Two identical blocks share every face; a gap of 0.5 merges nothing.
        int[] quads = new int[1];
        BoxSetOutlines.emitExposedFaces(new BoxSet(List.of(new Aabb(0, 0, 0, 1, 1, 1), new Aabb(0, 0, 0, 1, 1, 1))),
                (a, b, c, d) -> quads[0]++);
        // Each face is covered by the other block, so no quad is exposed.
        assertEquals(0, quads[0]);
        BoxSet apart = new BoxSet(List.of(new Aabb(0, 0, 0, 1, 1, 1), new Aabb(1.5, 0, 0, 2.5, 1, 1)));
        // Two separate blocks keep all 12 edges each.
        assertEquals(24, lines(s -> BoxSetOutlines.outlineEdges(apart, s)).size());
    }

    @Test
    void hullIgnoresInnerPointsAndFallsBackOnFlatInput() {
        List<Vec3d> tetra = new ArrayList<>(List.of(new Vec3d(0, 0, 0), new Vec3d(4, 0, 0),
                new Vec3d(0, 4, 0), new Vec3d(0, 0, 4), new Vec3d(0.5, 0.5, 0.5)));
        // The point (0.5, 0.5, 0.5) lies inside the tetrahedron, so the hull keeps only its 6
        // edges and 4 faces.
        assertEquals(6, lines(s -> Hull3d.drawHull(tetra, s)).size());
        assertEquals(4, Hull3d.hullFaces(tetra).size());

        // A flat square: its four sides, no diagonal, and nothing to fill; four points on a line:
        // the one segment from end to end. The same for both hulls.
        List<Vec3d> square = List.of(new Vec3d(0, 0, 0), new Vec3d(2, 0, 0), new Vec3d(2, 0, 2), new Vec3d(0, 0, 2));
        List<Vec3d> line = List.of(new Vec3d(1, 1, 1), new Vec3d(0, 0, 0), new Vec3d(3, 3, 3), new Vec3d(2, 2, 2));
        // Both hull drawers must give the same fallback results.
        List<BiConsumer<List<Vec3d>, LineSink>> hulls = List.of(Hull3d::drawHull, ConvexHull::drawHull);
        for (BiConsumer<List<Vec3d>, LineSink> hull : hulls) {
            Set<String> sides = new HashSet<>(lines(s -> hull.accept(square, s)));
            // The sides are compared as a set, so their order does not matter but the direction of
            // each side does.
            assertEquals(Set.of(square.get(0) + "-" + square.get(1), square.get(1) + "-" + square.get(2),
                    square.get(2) + "-" + square.get(3), square.get(0) + "-" + square.get(3)), sides);
            // The single segment joins the two extreme points, from (0, 0, 0) to (3, 3, 3).
            assertEquals(List.of(line.get(1) + "-" + line.get(2)), lines(s -> hull.accept(line, s)));
        }
        // Flat input gives no faces.
        assertEquals(List.of(), Hull3d.hullFaces(square));
    }
}
