/*
 * Tests Scene as an ordered map of ids to styled shapes, drawn through Recorder, which implements
 * RenderBackend and logs each sink call. Rendering culls entries by distance and then by frustum
 * before tessellating. Tessellations are cached and rebuilt when the camera move changes an
 * entry's level of detail or when the LOD settings change. The static dispatch and dispatchFill
 * calls are checked per shape against expected line and quad counts and the shape's bounds.
 */
package com.github.calberex.hoverlay.core.scene;

import com.github.calberex.hoverlay.core.backend.Frustum;
import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.backend.LodSettings;
import com.github.calberex.hoverlay.core.backend.QuadSink;
import com.github.calberex.hoverlay.core.backend.RenderBackend;
import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec2i;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.shape.BoxSet;
import com.github.calberex.hoverlay.core.shape.Circle;
import com.github.calberex.hoverlay.core.shape.Cuboid;
import com.github.calberex.hoverlay.core.shape.Cylinder;
import com.github.calberex.hoverlay.core.shape.Ellipsoid;
import com.github.calberex.hoverlay.core.shape.Grid;
import com.github.calberex.hoverlay.core.shape.Line;
import com.github.calberex.hoverlay.core.shape.Point;
import com.github.calberex.hoverlay.core.shape.Polygon2D;
import com.github.calberex.hoverlay.core.shape.Polyhedron;
import com.github.calberex.hoverlay.core.shape.Segments;
import com.github.calberex.hoverlay.core.shape.Shape;
import com.github.calberex.hoverlay.core.shape.composite.Composite;
import com.github.calberex.hoverlay.core.style.ShapeStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

import static org.junit.jupiter.api.Assertions.*;

class SceneTest {

    /**
     * Opaque white, so its lines are logged as "Lffffffff".
     */
    static final ShapeStyle PLAIN = ShapeStyle.of(0xFFFFFFFF);

    /** Logs every draw call as "Q"/"L" plus the style's colour, and keeps the line endpoints. */
    static final class Recorder implements RenderBackend {
        /**
         * Starts at the origin; tests move it to trigger level-of-detail changes.
         */
        Vec3d cam = Vec3d.ZERO;
        /**
         * Left null unless a test sets it, which means no frustum culling.
         */
        Frustum frustum;
        /**
         * Counted so that a hidden scene can be shown never to ask for the camera.
         */
        int cameraQueries;
        final List<String> log = new ArrayList<>();
        final List<Vec3d[]> lines = new ArrayList<>();

        @Override
        public LineSink lineSink(ShapeStyle style) {
            return (a, b) -> {
                // Integer.toHexString drops leading zeros, but every colour here has a high alpha
                // byte, so the logs show eight digits.
                log.add("L" + Integer.toHexString(style.argb()));
                lines.add(new Vec3d[]{a, b});
            };
        }

        @Override
        public QuadSink quadSink(ShapeStyle style) {
            return (a, b, c, d) -> log.add("Q" + Integer.toHexString(style.argb()));
        }

        @Override
        public Vec3d cameraPos() {
            cameraQueries++;
            return cam;
        }

        @Override
        public Frustum frustum() {
            return frustum;
        }
    }

    /**
     * A unit segment along X from x to x+1, whose bounds lie on the X axis.
     */
    static Line line(double x) {
        return new Line(new Vec3d(x, 0, 0), new Vec3d(x + 1, 0, 0));
    }

    @Test
    void addReplaceAndRemoveById() {
        Scene s = new Scene();
        s.add("a", line(0), PLAIN);
        s.add("b", line(1), PLAIN);
        // Re-adding "a" replaces its shape but keeps its first position, so the ids stay a, b.
        s.add("a", line(5), PLAIN);
        assertEquals(List.of("a", "b"), List.copyOf(s.ids()));
        assertEquals(line(5), s.entry("a").shape());

        Recorder r = new Recorder();
        s.render(r);
        // The first line drawn starts at x=5, which shows render uses the replacement.
        assertEquals(new Vec3d(5, 0, 0), r.lines.get(0)[0]);

        s.remove("a");
        // Removing an unknown id does nothing and throws nothing.
        s.remove("missing");
        assertEquals(List.of("b"), List.copyOf(s.ids()));
        assertNull(s.entry("a"));
        assertThrows(NullPointerException.class, () -> s.add(null, line(0), PLAIN));
    }

    @Test
    void compositePartsAreAddedAndRemovedByPrefix() {
        Scene s = new Scene();
        s.add("ab:x", line(0), PLAIN);
        // Ids need not be strings; an Integer sits in the same order.
        s.add(7, line(0), PLAIN);
        Composite door = () -> List.of(
                new Composite.Part("frame", line(1), PLAIN),
                new Composite.Part("knob", Point.of(Vec3d.ZERO), PLAIN));

        // Each part is stored under "a:" plus its key, and the count of parts added is returned.
        assertEquals(2, s.addComposite("a", door));
        assertEquals(List.of("ab:x", 7, "a:frame", "a:knob"), List.copyOf(s.ids()));
        // Only ids starting with "a:" go, so "ab:x" and 7 survive.
        assertEquals(2, s.removeComposite("a"));
        assertEquals(List.of("ab:x", 7), List.copyOf(s.ids()));
        assertEquals(0, s.removeComposite("a"));
    }

    @Test
    void hiddenSceneDrawsNothingAndAsksNoCamera() {
        Scene s = new Scene();
        s.add("a", line(0), PLAIN);
        // Scenes start visible, so one toggle hides this one.
        s.toggleVisible();
        Recorder r = new Recorder();
        s.render(r);
        // A hidden scene returns before asking for the camera or tessellating anything.
        assertEquals(0, r.cameraQueries);
        assertEquals(0, s.tessellationCount());

        s.setVisible(true);
        s.render(r);
        assertEquals(1, r.log.size());
    }

    @Test
    void renderCullsByDistanceAndFrustumBeforeTessellating() {
        Scene s = new Scene();
        s.add("near", line(0), PLAIN);
        s.add("far", line(200), PLAIN);
        s.add("right", line(50), PLAIN);
        Recorder r = new Recorder();
        // Keeps only boxes that end left of x=40: near (maxX 1) passes, right (maxX 51) fails.
        r.frustum = box -> box.maxX < 40;

        assertEquals(128.0, s.maxRenderDistance());
        s.render(r);
        // Far at x=200 is beyond the default 128 and is dropped by distance, and right is dropped
        // by the frustum, so only near is tessellated.
        assertEquals(1, s.tessellationCount());
        assertEquals(List.of("Lffffffff"), r.log);

        s.clearMaxRenderDistance();
        assertFalse(s.hasMaxRenderDistance());
        r.frustum = null;
        s.render(r);
        // The count is cumulative and near's cached tessellation is reused, so only far and right
        // are added: 1 + 2 = 3.
        assertEquals(3, s.tessellationCount());

        // A negative limit clamps to 0.
        s.setMaxRenderDistance(-5);
        assertEquals(0.0, s.maxRenderDistance());
        r.log.clear();
        s.render(r);
        // Only near stays, because its bounds contain the camera at the origin, which puts it at
        // distance 0.
        assertEquals(List.of("Lffffffff"), r.log);
    }

    @Test
    void cameraMoveAndLodChangeRebuildTheTessellation() {
        Scene s = new Scene();
        s.add("ring", Circle.circle(Vec3d.ZERO, 8), PLAIN);
        s.add("box", Cuboid.of(0, 0, 0, 1, 1, 1), PLAIN);
        // At x=500 this box is past 128 and is never tessellated.
        s.add("far", Cuboid.of(500, 0, 0, 501, 1, 1), PLAIN);
        Recorder r = new Recorder();
        s.render(r);
        s.render(r);
        // The second render reuses both cached tessellations, so the count stays 2.
        assertEquals(2, s.tessellationCount());
        // 2π·8·2 ≈ 100.5 ring segments, plus the box's 12 edges, twice
        assertEquals(2 * (100 + 12), r.lines.size());

        // 100 blocks away the ring falls to ≈ 16, raised to 32: only the ring rebuilds.
        r.cam = new Vec3d(0, 0, 100);
        r.lines.clear();
        s.render(r);
        assertEquals(3, s.tessellationCount());
        // The list was cleared, so this counts only this render: 32 ring segments plus the 12 box
        // edges.
        assertEquals(32 + 12, r.lines.size());

        // Per the argument order, 8..16 segments, 2 per unit, reference 16. At distance 100 the
        // ring gets about 16.08, rounded to 16.
        s.setLodSettings(new LodSettings(8, 16, 2.0, 16.0));
        r.lines.clear();
        s.render(r);
        // The count rises by 2, so a settings change rebuilds the box as well as the ring.
        assertEquals(5, s.tessellationCount());
        assertEquals(16 + 12, r.lines.size());
        s.resetLodSettings();
        // The reset restores the shared DEFAULT instance itself, not an equal copy.
        assertSame(LodSettings.DEFAULT, s.lodSettings());
    }

    @Test
    void renderEmitsFillThenHiddenLinesThenLines() {
        // hiddenAuto derives the hidden-line colour from the line colour, as the expected log
        // shows.
        ShapeStyle style = ShapeStyle.builder().line(0xFF00FF00).fill(0x8000FF00).hiddenAuto().build();
        Scene s = new Scene();
        s.add("box", Cuboid.of(0, 0, 0, 1, 1, 1), style);
        Recorder r = new Recorder();
        s.render(r);

        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 6; i++) expected.add("Qff00ff00");
        // hidden colour: alpha 255·0.3 → 0x4d, green 255·0.8 → 0xcc
        for (int i = 0; i < 12; i++) expected.add("L4d00cc00");
        for (int i = 0; i < 12; i++) expected.add("Lff00ff00");
        // Order per entry: 6 face quads, then the 12 edges in the hidden colour, then the 12 edges
        // in the line colour.
        assertEquals(expected, r.log);
    }

    static Stream<Arguments> everyShape() {
        List<Vec3d> cube = new ArrayList<>();
        // The bits of i give the eight corners of the unit cube, for example i=5 (binary 101)
        // gives (1, 0, 1).
        for (int i = 0; i < 8; i++) cube.add(new Vec3d(i & 1, i >> 1 & 1, i >> 2 & 1));
        return Stream.of(
                // shape, lines, quads
                Arguments.of(Cuboid.of(1, 1, 1, 0, 0, 0), 12, 6),
                // three rings of 32 plus 4 connectors; 32 segments × (2 caps + side)
                Arguments.of(new Cylinder(new Vec3d(0, 10, 0), 2, 2, -2, 4), 3 * 32 + 4, 3 * 32),
                Arguments.of(new Cylinder(Vec3d.ZERO, 2, 2, 0, 0), 32 + 4, 3 * 32),
                // rings: XY by max(1,2) → 32, XZ and YZ by 3 → 37; fill 37 azimuths × 16 bands
                Arguments.of(new Ellipsoid(Vec3d.ZERO, 1, 2, 3), 32 + 37 + 37, 37 * 16),
                Arguments.of(new Polygon2D(List.of(new Vec2i(0, 0), new Vec2i(2, 0), new Vec2i(2, 2), new Vec2i(0, 2)), 0, 3), 12, 4 + 4),
                // the cube's coplanar face diagonals are dropped from the outline but not the fill
                Arguments.of(new Polyhedron(cube), 12, 12),
                // planes y=0/1: 3+2 lines each; z=0/1: 3+2; x=0/2: 2+2
                Arguments.of(Grid.of(0, 0, 0, 2, 1, 1), 28, 6),
                Arguments.of(line(0), 1, 0),
                Arguments.of(new Point(new Vec3d(1, 2, 3), 0.5), 3, 0),
                Arguments.of(Circle.circle(new Vec3d(0, 5, 0), 1), 32, 0),
                // two touching blocks: 4 merged X edges + 6 Y + 6 Z; the shared face pair drops out
                Arguments.of(new BoxSet(List.of(new Aabb(0, 0, 0, 1, 1, 1), new Aabb(1, 0, 0, 2, 1, 1))), 16, 10),
                Arguments.of(new Segments(List.of(line(0), line(3))), 2, 0));
    }

    /** Every shape tessellates to its expected counts, and no vertex leaves the shape's bounds. */
    @ParameterizedTest
    @MethodSource("everyShape")
    void dispatchTessellatesEveryShapeWithinItsBounds(Shape shape, int lines, int quads) {
        // Collects every line endpoint and quad corner from both passes for the bounds check.
        List<Vec3d> points = new ArrayList<>();
        // Index 0 counts lines and index 1 counts quads; an array is used because the lambdas
        // cannot reassign a local.
        int[] counts = new int[2];
        // Called statically, so nothing is culled and every shape is fully tessellated.
        Scene.dispatch(shape, (a, b) -> {
            counts[0]++;
            points.add(a);
            points.add(b);
        });
        Scene.dispatchFill(shape, (a, b, c, d) -> {
            counts[1]++;
            points.addAll(List.of(a, b, c, d));
        });
        assertArrayEquals(new int[]{lines, quads}, counts);

        // The 1e-9 margin absorbs rounding in vertices computed with trigonometry.
        Aabb box = shape.bounds().expand(1e-9);
        // distanceSqTo is 0 for any point inside the box, so any positive value is a vertex
        // outside; the message is built only if the assertion fails.
        for (Vec3d p : points) assertEquals(0.0, box.distanceSqTo(p), () -> p + " outside " + box);
    }
}
