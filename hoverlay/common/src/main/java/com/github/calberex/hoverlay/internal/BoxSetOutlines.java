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
 * Emits the edges and faces of a {@link BoxSet}, collapsing what the boxes share.
 *
 * <ul>
 *   <li>{@link #outlineEdges} merges collinear box edges whose spans overlap or touch into single segments.</li>
 *   <li>{@link #emitExposedFaces} drops every box face that exactly coincides with a face of another box and emits
 *       the rest as quads.</li>
 * </ul>
 */
public final class BoxSetOutlines {

    /// Coordinates are snapped to this grid before comparison, so values that differ only by float round-off still
    /// read as one.
    private static final double SCALE = 10_000.0;
    /// Tolerance, in world units, for merging edge spans that only nearly touch.
    private static final double EPSILON = 1e-4;

    /// Collinear edges grouped by (axis, first fixed coordinate, second fixed coordinate); the free axis varies.
    record AxisKey(int axis, long k1, long k2) {}

    /**
     * The raw fixed coordinates come from whichever edge first created the bucket, so merged
     * segments are drawn at real positions rather than snapped ones. Each interval is a {start,
     * end} pair along the free axis with start <= end.
     */
    static final class Bucket {
        final double fixedA;
        final double fixedB;
        final List<double[]> intervals = new ArrayList<>();

        Bucket(double fixedA, double fixedB) {
            this.fixedA = fixedA;
            this.fixedB = fixedB;
        }
    }

    /// Faces grouped by (axis, plane coordinate, in-plane bounds), all snapped to the grid.
    record FaceKey(int axis, long plane, long minU, long minV, long maxU, long maxV) {}

    /// A box face as a quad, with the number of boxes that share it.
    static final class QuadFace {
        final Vec3d v0, v1, v2, v3;
        /**
         * Counts the boxes whose face landed on this key. Only a count of 1 is emitted, so two
         * identical boxes emit no faces at all, because every face of each is shared.
         */
        int uses = 1;

        QuadFace(Vec3d v0, Vec3d v1, Vec3d v2, Vec3d v3) {
            this.v0 = v0;
            this.v1 = v1;
            this.v2 = v2;
            this.v3 = v3;
        }
    }

    private BoxSetOutlines() {}

    /**
     * Emits the boxes' edges. Collinear edges whose spans overlap or touch (within {@link #EPSILON}) are merged into one
     * segment, so nested or coincident boxes never double up.
     */
    public static void outlineEdges(BoxSet shape, LineSink sink) {
        // Insertion order is kept so the emitted segments follow box order and repeat identically
        // from run to run.
        Map<AxisKey, Bucket> buckets = new LinkedHashMap<>();

        for (Aabb b : shape.boxes()) {
            // Edges running along X.
            addInterval(buckets, 0, b.minY, b.minZ, b.minX, b.maxX);
            addInterval(buckets, 0, b.maxY, b.minZ, b.minX, b.maxX);
            addInterval(buckets, 0, b.minY, b.maxZ, b.minX, b.maxX);
            addInterval(buckets, 0, b.maxY, b.maxZ, b.minX, b.maxX);
            // Edges running along Y.
            addInterval(buckets, 1, b.minX, b.minZ, b.minY, b.maxY);
            addInterval(buckets, 1, b.maxX, b.minZ, b.minY, b.maxY);
            addInterval(buckets, 1, b.minX, b.maxZ, b.minY, b.maxY);
            addInterval(buckets, 1, b.maxX, b.maxZ, b.minY, b.maxY);
            // Edges running along Z.
            addInterval(buckets, 2, b.minX, b.minY, b.minZ, b.maxZ);
            addInterval(buckets, 2, b.maxX, b.minY, b.minZ, b.maxZ);
            addInterval(buckets, 2, b.minX, b.maxY, b.minZ, b.maxZ);
            addInterval(buckets, 2, b.maxX, b.maxY, b.minZ, b.maxZ);
        }

        for (Map.Entry<AxisKey, Bucket> e : buckets.entrySet()) {
            int axis = e.getKey().axis();
            Bucket bucket = e.getValue();

            // Sorting by start lets one forward sweep merge everything. It relies on addInterval
            // having stored each pair as {min, max}.
            bucket.intervals.sort(Comparator.comparingDouble(iv -> iv[0]));
            // NaN marks that no span is open yet.
            double start = Double.NaN;
            double end = Double.NaN;
            for (double[] iv : bucket.intervals) {
                if (Double.isNaN(start)) {
                    start = iv[0];
                    end = iv[1];
                } else if (iv[0] <= end + EPSILON) {
                    // A span nested inside the open one must not shrink it.
                    if (iv[1] > end) {
                        end = iv[1];
                    }
                } else {
                    emitSpan(sink, axis, bucket.fixedA, bucket.fixedB, start, end);
                    start = iv[0];
                    end = iv[1];
                }
            }
            // Flushes the span still open when the sweep ends.
            if (!Double.isNaN(start)) {
                emitSpan(sink, axis, bucket.fixedA, bucket.fixedB, start, end);
            }
        }
    }

    /**
     * Emits one quad per box face that no other box face exactly coincides with. A face shared by two boxes (same plane
     * and same bounds) lies between them and is dropped; faces that only partly overlap are kept unchanged.
     */
    public static void emitExposedFaces(BoxSet shape, QuadSink sink) {
        Map<FaceKey, QuadFace> faces = new LinkedHashMap<>();

        for (Aabb b : shape.boxes()) {
            Vec3d a000 = new Vec3d(b.minX, b.minY, b.minZ);
            Vec3d a100 = new Vec3d(b.maxX, b.minY, b.minZ);
            Vec3d a010 = new Vec3d(b.minX, b.maxY, b.minZ);
            Vec3d a110 = new Vec3d(b.maxX, b.maxY, b.minZ);
            Vec3d a001 = new Vec3d(b.minX, b.minY, b.maxZ);
            Vec3d a101 = new Vec3d(b.maxX, b.minY, b.maxZ);
            Vec3d a011 = new Vec3d(b.minX, b.maxY, b.maxZ);
            Vec3d a111 = new Vec3d(b.maxX, b.maxY, b.maxZ);

            // Arguments are the normal axis (0 = X, 1 = Y, 2 = Z), the plane coordinate, and the
            // two in-plane min/max pairs. The vertex orders match CuboidRenderer.drawCuboidFaces.
            addFace(faces, 1, b.minY, b.minX, b.minZ, b.maxX, b.maxZ, a000, a100, a101, a001);
            addFace(faces, 1, b.maxY, b.minX, b.minZ, b.maxX, b.maxZ, a010, a011, a111, a110);
            addFace(faces, 2, b.minZ, b.minX, b.minY, b.maxX, b.maxY, a000, a010, a110, a100);
            addFace(faces, 2, b.maxZ, b.minX, b.minY, b.maxX, b.maxY, a001, a101, a111, a011);
            addFace(faces, 0, b.minX, b.minY, b.minZ, b.maxY, b.maxZ, a000, a001, a011, a010);
            addFace(faces, 0, b.maxX, b.minY, b.minZ, b.maxY, b.maxZ, a100, a110, a111, a101);
        }

        for (QuadFace f : faces.values()) {
            // A face with uses >= 2 is dropped whether two or more boxes share it.
            if (f.uses == 1) {
                sink.quad(f.v0, f.v1, f.v2, f.v3);
            }
        }
    }

    private static void addInterval(Map<AxisKey, Bucket> buckets, int axis,
                                    double fixedA, double fixedB, double start, double end) {
        // The key uses snapped values, but the bucket keeps the first raw fixed coordinates it
        // sees.
        buckets
                .computeIfAbsent(new AxisKey(axis, quantize(fixedA), quantize(fixedB)),
                        k -> new Bucket(fixedA, fixedB))
                .intervals
                .add(new double[]{Math.min(start, end), Math.max(start, end)});
    }

    private static void emitSpan(LineSink sink, int axis, double a, double b, double start, double end) {
        switch (axis) {
            case 0 -> sink.line(new Vec3d(start, a, b), new Vec3d(end, a, b));
            case 1 -> sink.line(new Vec3d(a, start, b), new Vec3d(a, end, b));
            default -> sink.line(new Vec3d(a, b, start), new Vec3d(a, b, end));
        }
    }

    private static void addFace(Map<FaceKey, QuadFace> faces, int axis, double plane,
                                double minU, double minV, double maxU, double maxV,
                                Vec3d a, Vec3d b, Vec3d c, Vec3d d) {
        FaceKey key = new FaceKey(axis, quantize(plane), quantize(minU), quantize(minV), quantize(maxU), quantize(maxV));
        QuadFace existing = faces.get(key);
        // The first box's vertices are kept; later coincident faces only raise the count.
        if (existing == null) {
            faces.put(key, new QuadFace(a, b, c, d));
        } else {
            existing.uses++;
        }
    }

    /**
     * Example: 1.00004 and 0.99996 both snap to 10000. Once |v * SCALE| exceeds the long range,
     * Math.round clamps to Long.MIN_VALUE or Long.MAX_VALUE.
     */
    private static long quantize(double v) {
        return Math.round(v * SCALE);
    }
}
