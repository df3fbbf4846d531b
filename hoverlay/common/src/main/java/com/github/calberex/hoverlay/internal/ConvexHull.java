package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.math.Vec3d;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Computes the boundary of the convex hull of a point cloud via an incremental 3D expanding-hull
 * algorithm. Emits either the hull's outer <em>silhouette</em> edges or its triangular faces,
 * skipping edges whose two faces are coplanar (flat polygons) so surface tessellation edges are not
 * shown.
 *
 * <p>Pure Java, no engine types — operates on {@link Vec3d} and emits through the {@link LineSink}
 * interface, so it is verifiable without Minecraft.
 */
public final class ConvexHull {

    /** Geometric tolerance: coplanar / on-plane classification and degeneracy tests. */
    private static final double EPSILON = 1.0e-10;

    private ConvexHull() {}

    /**
     * Draws the convex-hull <em>silhouette</em> edges of {@code points}, skipping the edges between
     * two coplanar faces so tessellation of a flat polygon is not shown. Degenerate clouds fall back
     * to a pairwise edge test.
     *
     * @param points hull points
     * @param sink destination line sink
     */
    public static void drawHull(List<Vec3d> points, LineSink sink) {
        final int n = points.size();
        // Zero or one point draws nothing.
        if (n < 2) {
            return;
        }
        // Two or three points are drawn directly, without building a hull. Coincident points give
        // zero-length lines.
        if (n == 2) {
            sink.line(points.get(0), points.get(1));
            return;
        }
        if (n == 3) {
            sink.line(points.get(0), points.get(1));
            sink.line(points.get(1), points.get(2));
            sink.line(points.get(2), points.get(0));
            return;
        }
        // An empty face list means findSimplex found no tetrahedron: the points are coincident,
        // collinear or coplanar. The pairwise fallback is far slower.
        final List<int[]> faces = buildHullFaces(points);
        if (faces.isEmpty()) {
            emitAllEdges(points, sink);
            return;
        }
        emitSilhouette(points, faces, sink);
    }

    /**
     * Returns the triangular faces of {@code points}' convex hull, as index triples into
     * {@code points}. For three points the single triangle ({@code [0,1,2]}) is returned; fewer
     * points or degenerate sets (coincident, collinear or coplanar) yield no triangle.
     *
     * @param points hull points
     * @return triangle index triples
     */
    public static List<int[]> triangulate(List<Vec3d> points) {
        final int n = points.size();
        if (n < 3) {
            return List.of();
        }
        if (n == 3) {
            // Three points always return the single triangle, even when they are collinear or
            // coincident.
            return List.of(new int[] {0, 1, 2});
        }
        final List<int[]> faces = buildHullFaces(points);
        if (faces.isEmpty()) {
            return List.of();
        }
        final List<int[]> tris = new ArrayList<>(faces.size());
        for (final int[] f : faces) {
            // The triples are copied, so callers never get the arrays held in the face list. The
            // returned list is unmodifiable.
            tris.add(new int[] {f[0], f[1], f[2]});
        }
        return List.copyOf(tris);
    }

    /**
     * Builds the convex hull's triangular faces as index triples into {@code points}, by incremental
     * insertion. Empty if the cloud is degenerate (coincident / near-collinear / near-coplanar).
     *
     * @param points hull points
     * @return triangular faces
     */
    private static List<int[]> buildHullFaces(List<Vec3d> points) {
        final int n = points.size();
        // Null when no four points span a volume larger than EPSILON.
        final int[] init = findSimplex(points);
        if (init == null) {
            return List.of();
        }
        final int a = init[0], b = init[1], c = init[2], d = init[3];
        // Tetrahedron faces, oriented outward (normal points away from the tetra centroid).
        final Vec3d centroid =
                points.get(a)
                        .add(points.get(b))
                        .add(points.get(c))
                        .add(points.get(d))
                        .scale(0.25);
        // isAbove relies on every face normal pointing outward. orientFace sets that up here, and
        // addVertex keeps it by copying winding.
        final List<int[]> faces = new ArrayList<>(Arrays.asList(
                orientFace(points, a, b, c, centroid),
                orientFace(points, a, b, d, centroid),
                orientFace(points, a, c, d, centroid),
                orientFace(points, b, c, d, centroid)));

        final boolean[] used = new boolean[n];
        // Seed vertices are already on the hull and must not be inserted again.
        used[a] = used[b] = used[c] = used[d] = true;
        // Points are inserted in index order. The final face list and its order depend on that
        // order.
        for (int i = 0; i < n; i++) {
            if (used[i]) {
                continue;
            }
            addVertex(points, faces, i);
        }
        return faces;
    }

    /**
     * Finds four non-coplanar extremal vertices to seed the initial tetrahedron, or
     * {@code null} if the cloud is degenerate.
     *
     * @param points hull points
     * @return four seed indices
     */
    private static int[] findSimplex(List<Vec3d> points) {
        final int n = points.size();
        // Seed: the vertex with the smallest x (the first one on ties).
        int a = 0;
        for (int i = 1; i < n; i++) {
            if (points.get(i).x < points.get(a).x) {
                a = i;
            }
        }
        int b = -1;
        double best = -1;
        for (int i = 0; i < n; i++) {
            if (i == a) {
                continue;
            }
            // b is the point farthest from a, which gives a long and stable base edge.
            final double d = points.get(i).distanceTo(points.get(a));
            if (d > best) {
                best = d;
                b = i;
            }
        }
        // Every point lies within EPSILON of a, so the cloud is coincident.
        if (b < 0 || best < EPSILON) {
            return null;
        }
        final Vec3d bDir = points.get(b).sub(points.get(a)).normalize();

        int c = -1;
        best = -1;
        for (int i = 0; i < n; i++) {
            if (i == a || i == b) {
                continue;
            }
            final Vec3d v = points.get(i).sub(points.get(a));
            // Distance from the line a-b: v minus its projection on the unit direction bDir.
            final double perp = v.sub(bDir.scale(bDir.dot(v))).length();
            if (perp > best) {
                best = perp;
                c = i;
            }
        }
        // Every point lies within EPSILON of the line a-b, so the cloud is collinear.
        if (c < 0 || best < EPSILON) {
            return null;
        }

        final Vec3d normal = bDir.cross(points.get(c).sub(points.get(a))).normalize();
        int d = -1;
        best = -1;
        for (int i = 0; i < n; i++) {
            if (i == a || i == b || i == c) {
                continue;
            }
            // The absolute value is taken because d may lie on either side of plane a-b-c.
            final double dist = Math.abs(normal.dot(points.get(i).sub(points.get(a))));
            if (dist > best) {
                best = dist;
                d = i;
            }
        }
        // Every point lies within EPSILON of plane a-b-c, so the cloud is coplanar.
        if (d < 0 || best < EPSILON) {
            return null;
        }
        return new int[] {a, b, c, d};
    }

    /** Returns the triangle {@code (i,j,k)} reoriented so its normal points away from {@code centroid}. */
    private static int[] orientFace(List<Vec3d> points, int i, int j, int k, Vec3d centroid) {
        final Vec3d normal = points.get(j).sub(points.get(i)).cross(points.get(k).sub(points.get(i)));
        final double side = normal.dot(centroid.sub(points.get(i))); // > 0 => normal points inward
        // Swapping j and k flips the normal so it points outward.
        return side > 0 ? new int[] {i, k, j} : new int[] {i, j, k};
    }

    /** Tells whether point {@code p} lies strictly in front of (outside) the oriented {@code face}. */
    private static boolean isAbove(List<Vec3d> points, int[] face, Vec3d p) {
        final Vec3d base = points.get(face[0]);
        final Vec3d normal = points.get(face[1]).sub(base).cross(points.get(face[2]).sub(base));
        // The normal is not normalized, so the EPSILON test scales with face area. Points within
        // that margin count as inside and are never added.
        return normal.dot(p.sub(base)) > EPSILON;
    }

    /**
     * Packs a directed edge {@code from -> to} into a single {@code long} key with {@code from}
     * in the high 32 bits and {@code to} in the low 32 bits, so {@code edgeKey(1,2)} and
     * {@code edgeKey(2,1)} differ.
     *
     * @param from source vertex index
     * @param to destination vertex index
     * @return packed directed edge key
     */
    private static long edgeKey(int from, int to) {
        // The mask stops sign extension of to from overwriting the high half. For example,
        // edgeKey(1, 2) == 0x0000_0001_0000_0002L.
        return ((long) from << 32) | (to & 0xFFFFFFFFL);
    }

    /** Adds vertex {@code v} to the hull: drop its visible faces, then patch the horizon with new ones. */
    private static void addVertex(List<Vec3d> points, List<int[]> faces, int v) {
        final Vec3d p = points.get(v);
        final List<int[]> visible = new ArrayList<>();
        final List<int[]> kept = new ArrayList<>();
        // Each face is classified once against p. Faces on or within EPSILON of the plane stay.
        for (final int[] f : faces) {
            (isAbove(points, f, p) ? visible : kept).add(f);
        }
        if (visible.isEmpty()) {
            return; // p is inside the current hull
        }

        // Collect the visible faces' directed edges (stored as packed (from<<32)|to longs).
        final Set<Long> visibleEdges = new HashSet<>();
        for (final int[] f : visible) {
            for (int k = 0; k < 3; k++) {
                visibleEdges.add(edgeKey(f[k], f[(k + 1) % 3]));
            }
        }
        // Rebuild: keep the untouched faces (in place, reusing the list), then
        // add a fan over each horizon edge — a directed edge whose reverse is absent, forming
        // the silhouette of the visible region seen from p.
        faces.clear();
        faces.addAll(kept);
        for (final int[] f : visible) {
            for (int k = 0; k < 3; k++) {
                final int x = f[k];
                final int y = f[(k + 1) % 3];
                // If the reverse edge is not visible, the face across this edge is kept, so the
                // edge lies on the horizon. The new face {v, x, y} follows the visible face's
                // winding and therefore faces outward.
                if (!visibleEdges.contains(edgeKey(y, x))) {
                    faces.add(new int[] {v, x, y});
                }
            }
        }
    }

    /**
     * Emits each triangle edge that lies on the hull's outer silhouette: an edge shared by two
     * faces whose normals differ (a real dihedral) or an edge with a single face (boundary).
     * Edges shared by two coplanar faces are suppressed.
     *
     * @param points hull points indexed by the hull faces
     * @param faces hull faces as point-index triples
     * @param sink destination line sink
     */
    private static void emitSilhouette(List<Vec3d> points, List<int[]> faces, LineSink sink) {
        final Map<Long, int[][]> edgeFaces = new HashMap<>();
        for (final int[] f : faces) {
            for (int k = 0; k < 3; k++) {
                final int a = f[k], b = f[(k + 1) % 3];
                // Undirected key: smaller index high, larger index low; keeps the first face and the latest one.
                edgeFaces.compute(((long) Math.min(a, b) << 32) | Math.max(a, b), (key, prev) -> {
                    if (prev == null) {
                        return new int[][] {f, null};
                    }
                    return new int[][] {prev[0], f};
                });
            }
        }
        for (final var entry : edgeFaces.entrySet()) {
            final long key = entry.getKey();
            final int[][] fs = entry.getValue();
            final int[] f1 = fs[0], f2 = fs[1];
            // A null second face marks a boundary edge, which is always drawn.
            if (f2 != null && areCoplanar(points, f1, f2)) {
                continue; // shared by two coplanar faces -> tessellation, skip
            }
            // Unpacks the undirected key: smaller index from the high half, larger index from the
            // low half.
            sink.line(points.get((int) (key >>> 32)), points.get((int) (key & 0xFFFFFFFFL)));
        }
    }

    /**
     * Tells whether two faces lie in the same plane, as the cross product of their unit normals being
     * near zero (so a flipped-but-parallel neighbour also counts).
     */
    private static boolean areCoplanar(List<Vec3d> points, int[] f1, int[] f2) {
        // The squared length of the cross product of unit normals is sin² of the angle between
        // them. Below 1e-10 means the angle is under about 1e-5 radians.
        final Vec3d cross = faceNormal(points, f1).normalize().cross(faceNormal(points, f2).normalize());
        return cross.lengthSq() < EPSILON;
    }

    /** Normal of a triangular face (the cross product of two of its edges). */
    private static Vec3d faceNormal(List<Vec3d> points, int[] f) {
        // Not normalized: its length is twice the triangle's area.
        return points.get(f[1]).sub(points.get(f[0])).cross(points.get(f[2]).sub(points.get(f[0])));
    }

    /** Degenerate fallback: emit every pair that forms an edge of the flat hull. */
    private static void emitAllEdges(List<Vec3d> points, LineSink sink) {
        final int n = points.size();
        // Checks every pair, and isEdge scans all points twice per pair, so the cost grows as n⁴.
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                if (isEdge(points, i, j)) {
                    sink.line(points.get(i), points.get(j));
                }
            }
        }
    }

    /**
     * Tells whether {@code i–j} is a hull edge: some plane through both points, at right angles to
     * the plane through them and a third, non-collinear point, has every other point on one side of
     * it (or on it); when every point is collinear with {@code i–j}, whether {@code i–j} spans them
     * all. Degenerate-hull fallback.
     *
     * @param points hull points
     * @param i first point index
     * @param j second point index
     * @return {@code true} if the pair forms a hull edge
     */
    static boolean isEdge(List<Vec3d> points, int i, int j) {
        final int n = points.size();
        final Vec3d origin = points.get(i);
        final Vec3d dir = points.get(j).sub(origin);
        boolean collinear = true;
        for (int k = 0; k < n; k++) {
            if (k == i || k == j) {
                continue;
            }
            final Vec3d normal = dir.cross(dir.cross(points.get(k).sub(origin)));
            // A near-zero normal means point k is collinear with the edge and gives no plane to test.
            if (normal.lengthSq() < 1.0e-20) {
                continue;
            }
            collinear = false;
            boolean negative = false;
            boolean positive = false;
            for (int m = 0; m < n; m++) {
                if (m == i || m == j) {
                    continue;
                }
                final double d = normal.dot(points.get(m).sub(origin));
                // Points within EPSILON of the plane count as lying on it and do not break the
                // one-side test.
                if (d > EPSILON) {
                    positive = true;
                } else if (d < -EPSILON) {
                    negative = true;
                }
                if (positive && negative) {
                    break;
                }
            }
            // No point lies strictly on both sides, so this plane supports i-j and the pair is a
            // hull edge.
            if (!(positive && negative)) {
                return true;
            }
        }
        // All points lie on the line of i-j: the pair is an edge when no point lies beyond either
        // end.
        if (!collinear || dir.lengthSq() < 1.0e-20) {
            return false;
        }
        for (final Vec3d p : points) {
            final double t = dir.dot(p.sub(origin));
            if (t < -EPSILON || t > dir.lengthSq() + EPSILON) {
                return false;
            }
        }
        return true;
    }
}
