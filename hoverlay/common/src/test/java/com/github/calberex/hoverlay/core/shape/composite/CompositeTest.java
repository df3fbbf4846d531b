/*
 * Checks that each composite shape builder turns its inputs into an ordered list of keyed parts
 * with the expected geometry. The helpers look up a composite's parts by key, compare boxes
 * through the text form of their bounds, and collect the (x, z) columns of a box set. Each test
 * builds a composite, asserts the key order, then compares single parts against shapes or bounds
 * worked out from the builder inputs. Block mode gives cuboids or box sets on whole blocks, while
 * smooth mode gives curved shapes shifted by half a block.
 */
package com.github.calberex.hoverlay.core.shape.composite;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec2i;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.math.Vec3i;
import com.github.calberex.hoverlay.core.shape.BoxSet;
import com.github.calberex.hoverlay.core.shape.Circle;
import com.github.calberex.hoverlay.core.shape.Cuboid;
import com.github.calberex.hoverlay.core.shape.Cylinder;
import com.github.calberex.hoverlay.core.shape.Ellipsoid;
import com.github.calberex.hoverlay.core.shape.Grid;
import com.github.calberex.hoverlay.core.shape.Line;
import com.github.calberex.hoverlay.core.shape.Polygon2D;
import com.github.calberex.hoverlay.core.shape.Polyhedron;
import com.github.calberex.hoverlay.core.shape.Segments;
import com.github.calberex.hoverlay.core.shape.Shape;
import com.github.calberex.hoverlay.core.style.ShapeStyle;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CompositeTest {

    /**
     * Keys come back in the composite's own order, so list assertions also check the order of
     * parts.
     */
    static List<String> keys(Composite c) {
        return c.parts().stream().map(Composite.Part::key).toList();
    }

    static Shape part(Composite c, String key) {
        // Returns the first part with that key; a missing key makes orElseThrow fail the test.
        return c.parts().stream().filter(p -> p.key().equals(key)).findFirst().orElseThrow().shape();
    }

    static String box(Shape s) {
        // Bounds are compared by their string form, so a failed assertion prints both boxes
        // readably.
        return s.bounds().toString();
    }

    static String box(double x0, double y0, double z0, double x1, double y1, double z1) {
        // Built through Aabb as well, so both sides of a comparison are formatted the same way.
        return new Aabb(x0, y0, z0, x1, y1, z1).toString();
    }

    static Cuboid block(int x, int y, int z) {
        // One block at an integer corner, for example block(5, 1, 3) spans 5..6, 1..2 and 3..4.
        return Cuboid.of(x, y, z, x + 1, y + 1, z + 1);
    }

    /** The (x, z) columns of a BoxSet's boxes, each checked to span {@code y0..y1}. */
    static Set<Vec2i> columns(Shape s, double y0, double y1) {
        Set<Vec2i> out = new HashSet<>();
        // The cast fails the test if the part is not a box set.
        for (Aabb b : ((BoxSet) s).boxes()) {
            assertEquals(List.of(y0, y1), List.of(b.minY, b.maxY));
            // Each column is keyed by the box's minimum x and z cast to int, and repeated columns
            // collapse in the set.
            out.add(new Vec2i((int) b.minX, (int) b.minZ));
        }
        return out;
    }

    @Test
    void selectionCuboidSpansInclusiveBlocksAndMarksEachPoint() {
        // The points are given with the larger x and z first, so the builder has to order each
        // axis itself.
        SelectionCuboid full = SelectionCuboid.builder().points(new Vec3i(5, 1, 3), new Vec3i(2, 4, 0)).build();
        assertEquals(List.of("edges", "grid", "p1", "p1:outer", "p2", "p2:outer"), keys(full));
        // Edges span the lowest to the highest block inclusive, so each maximum gains one: x from
        // 2 to 5 + 1 = 6, y from 1 to 4 + 1 = 5, and z from 0 to 3 + 1 = 4.
        assertEquals(Cuboid.of(2, 1, 0, 6, 5, 4), part(full, "edges"));
        assertEquals(Grid.of(2, 1, 0, 6, 5, 4), part(full, "grid"));
        // p1 marks the block of the first point given, not the minimum corner.
        assertEquals(block(5, 1, 3), part(full, "p1"));

        // A negative grid value drops the grid part, and two identical points still give both
        // marker pairs.
        assertEquals(List.of("edges", "p1", "p1:outer", "p2", "p2:outer"),
                keys(SelectionCuboid.builder().points(new Vec3i(0, 0, 0), new Vec3i(0, 0, 0)).grid(-1).build()));
        // With only the second point set there is no box, just its marker pair.
        assertEquals(List.of("p2", "p2:outer"), keys(SelectionCuboid.builder().point2(new Vec3i(0, 0, 0)).build()));
    }

    @Test
    void selectionCylinderInBlocksAndSmooth() {
        // Centre (0, 64, 0) with radius 3 on x and 2 on z; the bounds are given top first.
        SelectionCylinder.Builder b = SelectionCylinder.builder().center(new Vec3i(0, 64, 0)).radius(3, 2).bounds(70, 60);
        List<String> markers = List.of("min", "min:outer", "max", "max:outer", "radX", "radX:outer",
                "radZ", "radZ:outer", "center", "center:outer");

        SelectionCylinder blocks = b.build();
        assertEquals(List.of("top", "bottom", "body"), keys(blocks).subList(0, 3));
        assertEquals(markers, keys(blocks).subList(3, 13));
        // The top cap is one layer at y 70, spanning x from -3 to 0 + 3 + 1 = 4 and z from -2 to
        // 3.
        assertEquals(box(-3, 70, -2, 4, 71, 3), box(part(blocks, "top")));
        assertEquals(box(-3, 60, -2, 4, 61, 3), box(part(blocks, "bottom")));
        // The body fills the layers between the caps, from 61 up to 70.
        assertEquals(box(-3, 61, -2, 4, 70, 3), box(part(blocks, "body")));
        int ring = ((BoxSet) part(blocks, "top")).boxes().size();
        // The body repeats the cap's ring once for each of its 9 layers.
        assertEquals(9 * ring, ((BoxSet) part(blocks, "body")).boxes().size());
        assertEquals(block(0, 60, 0), part(blocks, "min"));
        // Radius markers sit on the centre layer, offset by the radius along their own axis.
        assertEquals(block(3, 64, 0), part(blocks, "radX"));
        assertEquals(block(0, 64, 2), part(blocks, "radZ"));

        SelectionCylinder smooth = b.mode(CurveMode.SMOOTH).build();
        assertEquals(List.of("body", "top", "bottom"), keys(smooth).subList(0, 3));
        // Smooth curves are centred in the middle of the centre block and widened by half a block:
        // radii 3.5 and 2.5, height 60 to 70 + 1 = 71.
        assertEquals(new Cylinder(new Vec3d(0.5, 0, 0.5), 3.5, 2.5, 60, 71), part(smooth, "body"));
        assertEquals(new Circle(new Vec3d(0.5, 71, 0.5), 3.5, 2.5), part(smooth, "top"));
        assertEquals(new Circle(new Vec3d(0.5, 60, 0.5), 3.5, 2.5), part(smooth, "bottom"));

        // Three layers or fewer: one body over the bounds, no caps.
        SelectionCylinder low = b.mode(CurveMode.DEFAULT).bounds(64, 66).build();
        // Bounds 64..66 are three layers, so the body comes first and the min marker follows at
        // once.
        assertEquals(List.of("body", "min"), keys(low).subList(0, 2));
        // y runs from 64 to 66 + 1 = 67.
        assertEquals(box(-3, 64, -2, 4, 67, 3), box(part(low, "body")));
        // Zero radii leave only the centre marker.
        assertEquals(List.of("center", "center:outer"), keys(b.radius(0, 0).build()));
    }

    @Test
    void selectionEllipsoidInBlocksAndSmooth() {
        // The y radius is negative, to check that only its size counts for the body.
        SelectionEllipsoid.Builder b = SelectionEllipsoid.builder().center(new Vec3i(10, 64, 10)).radii(2, -3, 1);
        SelectionEllipsoid blocks = b.build();
        assertEquals(List.of("body", "radX", "radX:outer", "radY", "radY:outer", "radZ", "radZ:outer",
                "center", "center:outer"), keys(blocks));
        // The body spans the centre ± radius plus one block: x 8 to 13, y 64 - 3 = 61 to 64 + 3 +
        // 1 = 68, and z 9 to 12.
        assertEquals(box(8, 61, 9, 13, 68, 12), box(part(blocks, "body")));
        assertEquals(block(12, 64, 10), part(blocks, "radX"));
        // The radY marker lies 3 below the centre, at y 61.
        assertEquals(block(10, 61, 10), part(blocks, "radY"));
        assertEquals(block(10, 64, 11), part(blocks, "radZ"));

        // Smooth mode centres on (10.5, 64.5, 10.5) and adds 0.5 to each radius's magnitude.
        assertEquals(new Ellipsoid(new Vec3d(10.5, 64.5, 10.5), 2.5, 3.5, 1.5),
                part(b.mode(CurveMode.SMOOTH).build(), "body"));
        // With no radii set, only the centre marker remains.
        assertEquals(List.of("center", "center:outer"),
                keys(SelectionEllipsoid.builder().center(new Vec3i(0, 0, 0)).build()));
    }

    @Test
    void selectionPolygonOutlineAndEdgeGridInBothModes() {
        List<Vec2i> tri = List.of(new Vec2i(0, 0), new Vec2i(4, 0), new Vec2i(4, 3));
        // bounds(10, 3) is given high first; the columns checked below run from y 3 to 10 + 1 =
        // 11.
        SelectionPolygon.Builder b = SelectionPolygon.builder().vertices(tri).bounds(10, 3);

        SelectionPolygon blocks = b.build();
        assertEquals(List.of("outline", "grid"), keys(blocks));
        // The outline has one column on each vertex.
        assertEquals(Set.copyOf(tri), columns(part(blocks, "outline"), 3, 11));
        // Edges 0→1, 1→2 and the closing 2→0, less the three corners.
        assertEquals(Set.of(new Vec2i(1, 0), new Vec2i(2, 0), new Vec2i(3, 0), new Vec2i(4, 1), new Vec2i(4, 2),
                        new Vec2i(3, 3), new Vec2i(3, 2), new Vec2i(2, 2), new Vec2i(2, 1), new Vec2i(1, 1)),
                columns(part(blocks, "grid"), 3, 11));

        SelectionPolygon smooth = b.mode(CurveMode.SMOOTH).build();
        // Smooth mode keeps the vertices as an exact polygon over the same height.
        assertEquals(new Polygon2D(tri, 3, 11), part(smooth, "outline"));
        // The edge grid is rasterised the same way in both modes.
        assertEquals(columns(part(blocks, "grid"), 3, 11), columns(part(smooth, "grid"), 3, 11));

        // Two vertices are a segment: no closing edge.
        SelectionPolygon pair = SelectionPolygon.builder().vertex(new Vec2i(0, 0)).vertex(new Vec2i(3, 0)).build();
        // With no bounds set the columns span y 0 to 1, and only the two blocks strictly between
        // the ends remain.
        assertEquals(Set.of(new Vec2i(1, 0), new Vec2i(2, 0)), columns(part(pair, "grid"), 0, 1));
        // grid(false) leaves the outline as the only part.
        assertEquals(List.of("outline"), keys(b.grid(false).build()));
        // A single vertex yields no parts at all.
        assertEquals(List.of(), keys(SelectionPolygon.builder().vertex(new Vec2i(0, 0)).build()));
    }

    @Test
    void selectionPolyhedronJoinsVerticesByPathOrHull() {
        Vec3i a = new Vec3i(0, 0, 0), b = new Vec3i(2, 0, 0), c = new Vec3i(0, 2, 0), d = new Vec3i(0, 0, 2);

        SelectionPolyhedron triangle = SelectionPolyhedron.builder().vertices(List.of(a, b, c)).build();
        // Only the first vertex gets an outer marker; three vertices are joined as a closed path,
        // with one edge per vertex.
        assertEquals(List.of("v0", "v0:outer", "v1", "v2", "edge0", "edge1", "edge2"), keys(triangle));
        // The last edge runs from the last vertex back to the first, between block centres.
        assertEquals(new Line(c.center(), a.center()), part(triangle, "edge2"));
        // Two vertices give one edge and no closing edge.
        assertEquals(List.of("v0", "v0:outer", "v1", "edge0"),
                keys(SelectionPolyhedron.builder().vertex(a).vertex(b).build()));

        SelectionPolyhedron hull = SelectionPolyhedron.builder().vertices(Arrays.asList(a, null, b, c, d)).build();
        // The null at index 1 leaves a gap in the v keys, and four vertices give a single hull
        // part instead of edges.
        assertEquals(List.of("v0", "v0:outer", "v2", "v3", "v4", "hull"), keys(hull));
        // The hull is built only from the centres of the non-null vertices.
        assertEquals(new Polyhedron(List.of(a.center(), b.center(), c.center(), d.center())), part(hull, "hull"));
    }

    @Test
    void chunkBorderInEachMode() {
        // Chunk (1, -1), with the height range given top first.
        ChunkBorder.Builder b = ChunkBorder.builder().chunk(1, -1).height(16, 0);
        assertEquals(List.of(), keys(b.mode(ChunkBorder.Mode.OFF).build()));

        Segments pillars = (Segments) part(b.mode(ChunkBorder.Mode.SURROUND).build(), "chunk");
        Set<List<Double>> corners = new HashSet<>();
        for (Line l : pillars.segments()) {
            // Each pillar runs from y 0 to 16, whatever the order of the height arguments.
            assertEquals(List.of(0.0, 16.0), List.of(l.from().y, l.to().y));
            corners.add(List.of(l.from().x, l.from().z));
        }
        // Chunk x 1 spans 16..32 and chunk z -1 spans -16..0; pillars stand at every chunk corner
        // of the 3×3 chunks around it, x 0 to 48 and z -32 to 16, 16 pillars in all.
        Set<List<Double>> expected = new HashSet<>();
        for (double x : new double[]{0, 16, 32, 48})
            for (double z : new double[]{-32, -16, 0, 16}) expected.add(List.of(x, z));
        assertEquals(expected, corners);

        // grid: 7 offsets × 4 sides + squares at y = 0, 2, …, 16; height: 4 pillars + squares at 0 and 16
        ChunkBorder complete = b.mode(ChunkBorder.Mode.COMPLETE).build();
        // In this mode the parts are chunk, grid and height, in that order.
        assertEquals(List.of("chunk", "grid", "height"), keys(complete));
        assertEquals(7 * 4 + 9 * 4, ((Segments) part(complete, "grid")).segments().size());
        assertEquals(4 + 2 * 4, ((Segments) part(complete, "height")).segments().size());

        // Spacings below 1 become 1: 15 offsets × 4 + 17 squares; 4 pillars + 17 squares.
        ChunkBorder dense = b.gridSpacing(0).sectionSpacing(-3).build();
        // With spacing 1 the grid gets offsets 1 to 15 on each side and squares at every y from 0
        // to 16.
        assertEquals(15 * 4 + 17 * 4, ((Segments) part(dense, "grid")).segments().size());
        assertEquals(4 + 17 * 4, ((Segments) part(dense, "height")).segments().size());
    }

    @Test
    void markerBoxAddsOuterBoxOnlyWithOuterStyle() {
        ShapeStyle main = ShapeStyle.of(0xFFFF0000), outer = ShapeStyle.of(0x80FF0000);
        // The outer box grows the block by the 0.25 margin on every side, so 1..2 becomes
        // 0.75..2.25.
        MarkerBox framed = MarkerBox.ofBlock(new Vec3i(1, 2, 3), new MarkerStyle(main, outer, 0.25));
        assertEquals(List.of(
                        new Composite.Part("marker", block(1, 2, 3), main),
                        new Composite.Part("marker:outer", Cuboid.of(0.75, 1.75, 2.75, 2.25, 3.25, 4.25), outer)),
                framed.parts());
        // partsAs swaps the marker key for the given prefix and keeps the :outer suffix.
        assertEquals(List.of("p", "p:outer"), framed.partsAs("p").stream().map(Composite.Part::key).toList());
        // Without an outer style, only the main box is a part.
        assertEquals(List.of("marker"), keys(MarkerBox.ofBlock(new Vec3i(1, 2, 3), MarkerStyle.of(main))));
    }
}
