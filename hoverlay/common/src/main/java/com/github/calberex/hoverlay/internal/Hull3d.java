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
 * Convex hull of a set of 3D points (an <em>incremental</em> algorithm) and its wireframe rendering.
 *
 * <p>{@link #initialTetrahedron} finds 4 non-coplanar points, then {@link #addPoint} inserts the
 * remaining points one by one – each one finds the faces it sees, deletes them, and rebuilds a cap
 * over their horizon.
 *
 * <p>The wireframe drops edges whose two incident faces are coplanar (internal diagonals of a
 * planar face). Degenerate (coplanar or collinear) input falls back to {@link #isHullEdge}, which
 * works with no hull at all.
 */
public final class Hull3d
{
	/**
	 * Tolerance for visibility, degeneracy and coplanarity tests. Some tests compare it against
	 * unnormalised cross products, so their effective threshold scales with edge lengths.
	 */
	private static final double EPSILON = 1e-10;

	private Hull3d() {
	}

	/** Draws the wireframe of the hull of {@code pts}. */
	public static void drawHull(List<Vec3d> pts, LineSink sink)
	{
		int n = pts.size();
		// Up to three points are drawn directly with no hull. Three points always form a triangle,
		// even when they are collinear.
		if(n < 2)
			return;
		if(n == 2)
		{
			sink.line(pts.get(0), pts.get(1));
			return;
		}
		if(n == 3)
		{
			sink.line(pts.get(0), pts.get(1));
			sink.line(pts.get(1), pts.get(2));
			sink.line(pts.get(2), pts.get(0));
			return;
		}

		List<int[]> faces = buildFaces(pts);
		if(faces.isEmpty())
		{
			drawSupportingEdges(pts, sink); // coplanar or collinear: no hull faces
			return;
		}
		emitOutline(pts, faces, sink);
	}

	/**
	 * The <em>triangulated</em> surface of the hull of {@code pts}, each face an index triple into
	 * the list – the companion of {@link #drawHull}'s wireframe, for callers that fill instead of
	 * outline. Empty for degenerate input, exactly where the wireframe has no faces to fill.
	 */
	public static List<int[]> hullFaces(List<Vec3d> pts)
	{
		int n = pts.size();
		if(n < 3)
			return List.of();
		// Three points become one face in list order, with no orientation adjustment and no
		// collinearity check.
		if(n == 3)
			return List.of(new int[]{0, 1, 2});

		List<int[]> faces = buildFaces(pts);
		if(faces.isEmpty())
			return List.of(); // coplanar / collinear: no surface to fill
		List<int[]> out = new ArrayList<>(faces.size());
		for(int[] f : faces)
			out.add(new int[]{f[0], f[1], f[2]});
		return List.copyOf(out);
	}

	/**
	 * The hull faces, every one oriented <strong>outward</strong> (normal away from the
	 * centroid of the initial tetrahedron). Empty for degenerate input (fewer than 4 points, or
	 * fully coplanar).
	 */
	private static List<int[]> buildFaces(List<Vec3d> pts)
	{
		int n = pts.size();
		// Callers reach here only with four or more points, so null means all points are
		// collinear, coplanar or coincident.
		int[] simplex = initialTetrahedron(pts);
		if(simplex == null)
			return List.of(); // fewer than 4 points, or all coplanar

		int a = simplex[0], b = simplex[1], c = simplex[2], d = simplex[3];
		// The centroid of the first tetrahedron stays inside the hull as it grows. It is used only
		// to orient the four starting faces.
		Vec3d interior = pts.get(a).add(pts.get(b)).add(pts.get(c)).add(pts.get(d)).scale(0.25);

		List<int[]> faces = new ArrayList<>(Arrays.asList(
				orientedFace(pts, a, b, c, interior),
				orientedFace(pts, a, b, d, interior),
				orientedFace(pts, a, c, d, interior),
				orientedFace(pts, b, c, d, interior)));

		boolean[] used = new boolean[n];
		// The simplex points are marked so they are not inserted a second time.
		used[a] = used[b] = used[c] = used[d] = true;
		for(int i = 0; i < n; i++)
			if(!used[i])
				addPoint(pts, faces, i);
		return faces;
	}

	/**
	 * Four points spanning a tetrahedron, or {@code null} when fewer than 4 exist or all are
	 * coplanar. Start is the lowest-x point; the rest are chosen to maximise distance, line
	 * distance and plane distance.
	 */
	private static int[] initialTetrahedron(List<Vec3d> pts)
	{
		int n = pts.size();

		// On ties in x the earliest index is kept.
		int p0 = 0;
		for(int i = 1; i < n; i++)
			if(pts.get(i).x < pts.get(p0).x)
				p0 = i;

		int p1 = -1;
		{
			double best = -1;
			for(int i = 0; i < n; i++)
			{
				if(i == p0)
					continue;
				double d = pts.get(i).distanceTo(pts.get(p0));
				if(d > best)
				{
					best = d;
					p1 = i;
				}
			}
			// If every point is within EPSILON of p0, all points coincide.
			if(p1 < 0 || best < EPSILON)
				return null;
		}

		Vec3d lineDir = pts.get(p1).sub(pts.get(p0)).normalize();
		int p2 = -1;
		{
			double best = -1;
			for(int i = 0; i < n; i++)
			{
				if(i == p0 || i == p1)
					continue;
				Vec3d v = pts.get(i).sub(pts.get(p0));
				// Distance from the line: v minus its projection onto the unit direction. lineDir
				// is normalised so the projection is correct.
				double d = v.sub(lineDir.scale(lineDir.dot(v))).length();
				if(d > best)
				{
					best = d;
					p2 = i;
				}
			}
			if(p2 < 0 || best < EPSILON)
				return null; // collinear
		}

		Vec3d planeNormal = lineDir.cross(pts.get(p2).sub(pts.get(p0))).normalize();
		int p3 = -1;
		{
			double best = -1;
			for(int i = 0; i < n; i++)
			{
				if(i == p0 || i == p1 || i == p2)
					continue;
				// The absolute value is taken because either side of the plane can supply the
				// fourth point.
				double d = Math.abs(planeNormal.dot(pts.get(i).sub(pts.get(p0))));
				if(d > best)
				{
					best = d;
					p3 = i;
				}
			}
			if(p3 < 0 || best < EPSILON)
				return null; // coplanar
		}

		return new int[]{p0, p1, p2, p3};
	}

	/** Returns {@code {p, q, r}} oriented so the normal points away from {@code interior}. */
	private static int[] orientedFace(List<Vec3d> pts, int p, int q, int r, Vec3d interior)
	{
		Vec3d ab = pts.get(q).sub(pts.get(p));
		Vec3d ac = pts.get(r).sub(pts.get(p));
		// A normal pointing toward the interior has a positive dot product. Swapping q and r flips
		// it outward.
		if(ab.cross(ac).dot(interior.sub(pts.get(p))) > 0)
			return new int[]{p, r, q};
		return new int[]{p, q, r};
	}

	/** Is {@code point} in front of (above) {@code face} – i.e. strictly outside the hull there? */
	private static boolean isAbove(List<Vec3d> pts, int[] face, Vec3d point)
	{
		Vec3d a = pts.get(face[0]);
		Vec3d normal = pts.get(face[1]).sub(a).cross(pts.get(face[2]).sub(a));
		// Only points beyond EPSILON count as outside. Points on or near a face plane are treated
		// as inside and add no faces.
		return normal.dot(point.sub(a)) > EPSILON;
	}

	/** Packed key of the directed edge {@code from → to} (vertices < 2^32). */
	private static long edgeKey(int from, int to)
	{
		// The mask keeps `to` from sign-extending into the high word, so each ordered pair gets a
		// distinct key.
		return ((long)from << 32) | (to & 0xFFFFFFFFL);
	}

	private static void addPoint(List<Vec3d> pts, List<int[]> faces, int p)
	{
		Vec3d point = pts.get(p);

		List<int[]> visible = new ArrayList<>();
		List<int[]> kept = new ArrayList<>();
		for(int[] f : faces)
		{
			if(isAbove(pts, f, point))
				visible.add(f);
			else
				kept.add(f);
		}
		if(visible.isEmpty())
			return; // inside the current hull

		// Horizon = directed edges of the visible faces whose opposite (b→a) is absent.
		Set<Long> directed = new HashSet<>();
		for(int[] f : visible)
			for(int i = 0; i < 3; i++)
				directed.add(edgeKey(f[i], f[(i + 1) % 3]));

		// The list is rebuilt in place because buildFaces keeps the same reference.
		faces.clear();
		faces.addAll(kept);
		for(int[] f : visible)
			for(int i = 0; i < 3; i++)
			{
				int a = f[i];
				int b = f[(i + 1) % 3];
				if(!directed.contains(edgeKey(b, a)))
					faces.add(new int[]{p, a, b}); // new face over the horizon edge
			}
	}

	/**
	 * Emits the boundary of the hull: every hull edge, except where its two incident faces are
	 * coplanar (an internal diagonal of a planar face).
	 */
	private static void emitOutline(List<Vec3d> pts, List<int[]> faces, LineSink sink)
	{
		// Edge (low<<32 | high) → incident faces (at most two on a closed hull).
		Map<Long, int[][]> edgeFaces = new HashMap<>();
		for(int[] f : faces)
		{
			for(int i = 0; i < 3; i++)
			{
				int a = f[i];
				int b = f[(i + 1) % 3];
				// The key is undirected so both faces on an edge, which run it in opposite
				// directions, meet in one entry.
				long key = ((long)Math.min(a, b) << 32) | Math.max(a, b);
				edgeFaces.compute(key, (k, v) -> v == null ? new int[][]{f, null} : new int[][]{v[0], f});
			}
		}

		for(Map.Entry<Long, int[][]> e : edgeFaces.entrySet())
		{
			long key = e.getKey();
			int[] f0 = e.getValue()[0];
			int[] f1 = e.getValue()[1];
			// An edge with a single recorded face is always drawn.
			if(f1 != null && isCoplanar(pts, f0, f1))
				continue; // diagonal inside a planar face

			// The unsigned shift unpacks the low index stored in the high word.
			Vec3d a = pts.get((int)(key >>> 32));
			Vec3d b = pts.get((int)(key & 0xFFFFFFFFL));
			sink.line(a, b);
		}
	}

	private static boolean isCoplanar(List<Vec3d> pts, int[] f0, int[] f1)
	{
		Vec3d n0 = faceNormal(pts, f0).normalize();
		Vec3d n1 = faceNormal(pts, f1).normalize();
		// The normals are unit length, so this tests sin²(angle) < 1e-10. Opposite normals also
		// count as parallel.
		return n0.cross(n1).lengthSq() < EPSILON; // parallel normals
	}

	private static Vec3d faceNormal(List<Vec3d> pts, int[] face)
	{
		Vec3d a = pts.get(face[0]);
		return pts.get(face[1]).sub(a).cross(pts.get(face[2]).sub(a));
	}

	/** Fallback for degenerate input: draws {@code (i, j)} only where it is a hull edge. */
	private static void drawSupportingEdges(List<Vec3d> pts, LineSink sink)
	{
		int n = pts.size();
		for(int i = 0; i < n; i++)
			for(int j = i + 1; j < n; j++)
				if(isHullEdge(pts, i, j))
					sink.line(pts.get(i), pts.get(j));
	}

	/**
	 * Whether {@code pts.get(i)–pts.get(j)} is a hull edge: true when some plane through the segment,
	 * at right angles to the plane through the segment and a third, non-collinear point, leaves all
	 * other points on one side (points on the plane are tolerated); when every point is collinear
	 * with the segment, whether the segment spans them all.
	 */
	static boolean isHullEdge(List<Vec3d> pts, int i, int j)
	{
		Vec3d a = pts.get(i);
		Vec3d dir = pts.get(j).sub(a);
		int n = pts.size();
		boolean collinear = true;
		for(int k = 0; k < n; k++)
		{
			if(k == i || k == j)
				continue;
			Vec3d normal = dir.cross(dir.cross(pts.get(k).sub(a)));
			// Comparing against EPSILON² is the same as requiring length < EPSILON.
			if(normal.lengthSq() < EPSILON * EPSILON)
				continue; // collinear with the segment: no plane defined
			collinear = false;
			boolean pos = false, neg = false;
			for(int m = 0; m < n; m++)
			{
				if(m == i || m == j)
					continue;
				double sd = normal.dot(pts.get(m).sub(a));
				if(sd > EPSILON)
					pos = true;
				else if(sd < -EPSILON)
					neg = true;
				if(pos && neg)
					break;
			}
			// If no point lies strictly on one side of a candidate plane, the segment is accepted.
			if(!pos || !neg)
				return true;
		}
		// All points lie on the segment's line: it is an edge when no point lies beyond either end.
		if(!collinear || dir.lengthSq() < EPSILON * EPSILON)
			return false;
		for(Vec3d p : pts)
		{
			double t = dir.dot(p.sub(a));
			if(t < -EPSILON || t > dir.lengthSq() + EPSILON)
				return false;
		}
		return true;
	}
}
