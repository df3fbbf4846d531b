package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.backend.QuadSink;
import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.shape.BoxSet;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws a {@link BoxSet} (scattered blocks/columns) as an outline or a fill. The outline merges
 * collinear edges that overlap or touch; the fill leaves out faces shared exactly by two or more
 * boxes. Pure Java — operates on {@link BoxSet} and emits through the sinks — so it is verifiable
 * without Minecraft.
 *
 * <p>Coordinates are quantized to fixed-point ({@link #SCALE}, i.e. a 1e-4 block grid) so the
 * grouping is exact and stable against floating-point noise.
 */
public final class BoxSetRenderer {

    /** Fixed-point scale: coordinates are quantized to a grid of 1/10000 of a block. */
    private static final double SCALE = 10_000.0;

    /** Merging tolerance in block units, absorbing floating-point drift. */
    private static final double EPSILON = 1.0e-4;

    private BoxSetRenderer() {}

    /**
     * Draws the edges of every box, grouped by line; collinear edges on the same line that overlap
     * or touch are merged into a single segment.
     *
     * @param boxes scattered boxes to outline
     * @param sink destination line sink
     */
    public static void drawOutline(BoxSet boxes, LineSink sink) {
        // LinkedHashMap keeps line order stable: lines are drawn in the order their first box edge
        // appeared.
        final Map<AxisLineKey, SpanList> lines = new LinkedHashMap<>();
        for (final Aabb b : boxes.boxes()) {
            // Edges along X, at (y, z) = (u, v).
            addBoxEdge(lines, 0, b.minY, b.minZ, b.minX, b.maxX);
            addBoxEdge(lines, 0, b.maxY, b.minZ, b.minX, b.maxX);
            addBoxEdge(lines, 0, b.minY, b.maxZ, b.minX, b.maxX);
            addBoxEdge(lines, 0, b.maxY, b.maxZ, b.minX, b.maxX);
            // Edges along Y, at (x, z) = (u, v).
            addBoxEdge(lines, 1, b.minX, b.minZ, b.minY, b.maxY);
            addBoxEdge(lines, 1, b.maxX, b.minZ, b.minY, b.maxY);
            addBoxEdge(lines, 1, b.minX, b.maxZ, b.minY, b.maxY);
            addBoxEdge(lines, 1, b.maxX, b.maxZ, b.minY, b.maxY);
            // Edges along Z, at (x, y) = (u, v).
            addBoxEdge(lines, 2, b.minX, b.minY, b.minZ, b.maxZ);
            addBoxEdge(lines, 2, b.maxX, b.minY, b.minZ, b.maxZ);
            addBoxEdge(lines, 2, b.minX, b.maxY, b.minZ, b.maxZ);
            addBoxEdge(lines, 2, b.maxX, b.maxY, b.minZ, b.maxZ);
        }

        for (final var e : lines.entrySet()) {
            final int axis = e.getKey().axis();
            final SpanList sl = e.getValue();
            // Sort by start and merge overlapping or touching spans on this line.
            sl.spans.sort(Comparator.comparingDouble(s -> s[0]));
            // NaN marks that no segment is open yet.
            double start = Double.NaN;
            double end = Double.NaN;
            for (final double[] s : sl.spans) {
                if (Double.isNaN(start)) {
                    start = s[0];
                    end = s[1];
                } else if (s[0] <= end + EPSILON) {
                    if (s[1] > end) {
                        end = s[1];
                    }
                } else {
                    // The gap is larger than EPSILON: flush the open segment and start a new one.
                    drawAxisLine(sink, axis, sl.u, sl.v, start, end);
                    start = s[0];
                    end = s[1];
                }
            }
            // Flushes the last open segment. The guard covers a line with no spans.
            if (!Double.isNaN(start)) {
                drawAxisLine(sink, axis, sl.u, sl.v, start, end);
            }
        }
    }

    /**
     * Fills the faces of the boxes. A face found on exactly one box is drawn; a face shared exactly
     * by two or more boxes (an interior face of the union) is left out.
     *
     * @param boxes scattered boxes to fill
     * @param sink destination quad sink
     */
    public static void drawQuads(BoxSet boxes, QuadSink sink) {
        final Map<QuadKey, QuadFace> faces = new LinkedHashMap<>();
        for (final Aabb b : boxes.boxes()) {
            final Vec3d v000 = new Vec3d(b.minX, b.minY, b.minZ);
            final Vec3d v100 = new Vec3d(b.maxX, b.minY, b.minZ);
            final Vec3d v010 = new Vec3d(b.minX, b.maxY, b.minZ);
            final Vec3d v110 = new Vec3d(b.maxX, b.maxY, b.minZ);
            final Vec3d v001 = new Vec3d(b.minX, b.minY, b.maxZ);
            final Vec3d v101 = new Vec3d(b.maxX, b.minY, b.maxZ);
            final Vec3d v011 = new Vec3d(b.minX, b.maxY, b.maxZ);
            final Vec3d v111 = new Vec3d(b.maxX, b.maxY, b.maxZ);
            // The axis code is the face normal's axis (0=X, 1=Y, 2=Z). The key uses the plane plus
            // the in-plane min and max corners.
            addQuad(faces, 1, b.minY, b.minX, b.minZ, b.maxX, b.maxZ, v000, v100, v101, v001); // y: bottom/top
            addQuad(faces, 1, b.maxY, b.minX, b.minZ, b.maxX, b.maxZ, v010, v011, v111, v110);
            addQuad(faces, 2, b.minZ, b.minX, b.minY, b.maxX, b.maxY, v000, v010, v110, v100); // z: front/back
            addQuad(faces, 2, b.maxZ, b.minX, b.minY, b.maxX, b.maxY, v001, v101, v111, v011);
            addQuad(faces, 0, b.minX, b.minY, b.minZ, b.maxY, b.maxZ, v000, v001, v011, v010); // x: left/right
            addQuad(faces, 0, b.maxX, b.minY, b.minZ, b.maxY, b.maxZ, v100, v110, v111, v101);
        }
        for (final QuadFace qf : faces.values()) {
            // Only faces with identical quantized extents match, so a face partly covered by a
            // neighbour is still drawn whole. Two duplicate boxes cancel all of each other's
            // faces.
            if (qf.count == 1) { // a boundary face, fill it once
                sink.quad(qf.v0, qf.v1, qf.v2, qf.v3);
            }
        }
    }

    /**
     * Registers one box edge on its axis-aligned line: the axis it runs along, its quantized
     * position, and the span it covers.
     *
     * @param lines per-line span buckets to update
     * @param axis axis the edge runs along ({@code 0}=X, {@code 1}=Y, {@code 2}=Z)
     * @param u first coordinate of the line
     * @param v second coordinate of the line
     * @param spanLo start along {@code axis}
     * @param spanHi end along {@code axis}
     */
    private static void addBoxEdge(
            Map<AxisLineKey, SpanList> lines, int axis, double u, double v, double spanLo, double spanHi) {
        // The key uses quantized u and v, but SpanList keeps the first edge's raw u and v. Spans
        // are stored raw as [min, max].
        lines.computeIfAbsent(new AxisLineKey(axis, quantize(u), quantize(v)), k -> new SpanList(u, v))
                .spans.add(new double[] {Math.min(spanLo, spanHi), Math.max(spanLo, spanHi)});
    }

    /**
     * Emits a merged segment along {@code axis}, in the shape's actual (non-quantized)
     * coordinates.
     *
     * @param sink destination line sink
     * @param axis axis along which the segment runs
     * @param u first coordinate of the line
     * @param v second coordinate of the line
     * @param start start along {@code axis}
     * @param end end along {@code axis}
     */
    private static void drawAxisLine(LineSink sink, int axis, double u, double v, double start, double end) {
        switch (axis) {
            // The u/v order matches the addBoxEdge calls: (y, z) for X, (x, z) for Y, (x, y) for
            // Z.
            case 0 -> sink.line(new Vec3d(start, u, v), new Vec3d(end, u, v)); // varies x
            case 1 -> sink.line(new Vec3d(u, start, v), new Vec3d(u, end, v)); // varies y
            // Any axis value other than 0 or 1 is drawn along Z.
            default -> sink.line(new Vec3d(u, v, start), new Vec3d(u, v, end)); // varies z
        }
    }

    /**
     * Registers one face: the first box to produce a given quantized face stores its corners, and
     * every further box with the same face increments {@code count}.
     */
    private static void addQuad(Map<QuadKey, QuadFace> faces, int axis, double plane,
            double u0, double v0, double u1, double v1, Vec3d a, Vec3d b, Vec3d c, Vec3d d) {
        final QuadKey key = new QuadKey(axis, quantize(plane), quantize(u0), quantize(v0), quantize(u1), quantize(v1));
        final QuadFace qf = faces.get(key);
        if (qf == null) {
            // The first box's corners are kept. Later matching boxes only raise the count.
            faces.put(key, new QuadFace(a, b, c, d));
        } else {
            qf.count++;
        }
    }

    /** Rounds a coordinate onto the fixed-point grid, so equal values group and drift merges. */
    private static long quantize(double value) {
        // For example, 64.00003 maps to 640000, the same bucket as 64.0. Values that straddle a
        // rounding boundary can still land in different buckets.
        return Math.round(value * SCALE);
    }

    /** Identity of a face quad: axis, plane and quantized in-plane extent. */
    record QuadKey(int axis, long plane, long u0, long v0, long u1, long v1) {}

    /** One face quad and how many boxes produced it. */
    static final class QuadFace {
        final Vec3d v0, v1, v2, v3;
        /**
         * Starts at 1 for the box that created the face.
         */
        int count = 1;

        QuadFace(Vec3d a, Vec3d b, Vec3d c, Vec3d d) {
            this.v0 = a;
            this.v1 = b;
            this.v2 = c;
            this.v3 = d;
        }
    }

    /**
     * Identity of an edge line: the axis it runs along and its quantized position.
     *
     * @param axis axis the line runs along
     * @param u quantized first coordinate of the line
     * @param v quantized second coordinate of the line
     */
    record AxisLineKey(int axis, long u, long v) {}

    /** One line's coordinates and the spans collected along it. */
    static final class SpanList {
        /**
         * Raw coordinates from the first edge registered on this line, used when drawing.
         */
        final double u, v;
        final List<double[]> spans = new ArrayList<>();

        SpanList(double u, double v) {
            this.u = u;
            this.v = v;
        }
    }
}
