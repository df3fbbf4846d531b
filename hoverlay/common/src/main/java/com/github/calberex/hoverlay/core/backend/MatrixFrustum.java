package com.github.calberex.hoverlay.core.backend;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec3d;

/**
 * {@link Frustum} built from an explicit view-projection matrix, holding the six
 * Gribb/Hartmann clip planes.
 */
public final class MatrixFrustum implements Frustum
{

	/**
	 * Plane i occupies indices i*4..i*4+3 in the order left, right, bottom, top, near, far.
	 */
	private final double[] planes; // 6 × 4 (a,b,c,d), normalised

	/**
	 * Stores the array as given. Both factories pass freshly allocated arrays, and nothing writes
	 * to them later.
	 */
	private MatrixFrustum(final double[] planes) {
		this.planes = planes;
	}

	/**
	 * Builds a frustum from a <b>column-major</b> 4x4 clip matrix (OpenGL convention,
	 * element {@code [col*4+row]}): left, right, bottom, top, near and far planes.
	 *
	 * @param m clip matrix, 16 floats, <b>column-major</b> (OpenGL convention)
	 * @return a frustum test matching the clip-space planes of {@code m}
	 */
	public static MatrixFrustum fromClipMatrixColumnMajor(final float[] m)
	{
		// Only the first 16 entries are read, so longer arrays are accepted.
		if(m == null || m.length < 16)
		{
			throw new IllegalArgumentException("clip matrix requires 16 floats");
		}

		// Element [col*4+row] means m3, m7, m11 and m15 form the fourth (w) row. Every plane below
		// is that row plus or minus row 1, 2 or 3.
		final double m0 = m[0];
		final double m1 = m[1];
		final double m2 = m[2];
		final double m3 = m[3];
		final double m4 = m[4];
		final double m5 = m[5];
		final double m6 = m[6];
		final double m7 = m[7];
		final double m8 = m[8];
		final double m9 = m[9];
		final double m10 = m[10];
		final double m11 = m[11];
		final double m12 = m[12];
		final double m13 = m[13];
		final double m14 = m[14];
		final double m15 = m[15];

		final double[] planes = new double[24];

		// w row + x row gives x ≥ -w. The minus form gives x ≤ w.
		setPlane(planes, 0, m3 + m0, m7 + m4, m11 + m8, m15 + m12); // left
		setPlane(planes, 1, m3 - m0, m7 - m4, m11 - m8, m15 - m12); // right

		setPlane(planes, 2, m3 + m1, m7 + m5, m11 + m9, m15 + m13); // bottom
		setPlane(planes, 3, m3 - m1, m7 - m5, m11 - m9, m15 - m13); // top

		// Near and far use the z row against w, which assumes clip z in [-w, w].
		setPlane(planes, 4, m3 + m2, m7 + m6, m11 + m10, m15 + m14); // near
		setPlane(planes, 5, m3 - m2, m7 - m6, m11 - m10, m15 - m14); // far

		return new MatrixFrustum(planes);
	}

	/**
	 * Computes {@code proj × view} (column-major, OpenGL convention) and derives the six
	 * planes via {@link #fromClipMatrixColumnMajor(float[])}.
	 *
	 * @param proj column-major 4x4 projection matrix
	 * @param view column-major 4x4 camera view matrix
	 * @return the frustum built from {@code proj * view}
	 */
	public static MatrixFrustum fromProjViewColumnMajor(final float[] proj, final float[] view) {
		// Order matters: proj × view applies view to points first. Swapping the arguments yields
		// different planes. Arrays shorter than 16 throw ArrayIndexOutOfBoundsException in mul4x4.
		return fromClipMatrixColumnMajor(mul4x4(proj, view));
	}

	/**
	 * Shifts the six planes by a camera position: {@code d -= n·cam} per plane, turning
	 * camera-relative planes into world-space ones.
	 *
	 * @param cam camera position in world coordinates
	 * @return the frustum in world space
	 */
	public MatrixFrustum toWorldSpace(final Vec3d cam)
	{
		// Builds a new frustum and leaves this one unchanged.
		final double[] planes = new double[24];
		for(int i = 0; i < 6; i++)
		{
			final int base = i * 4;
			final double nx = this.planes[base];
			final double ny = this.planes[base + 1];
			final double nz = this.planes[base + 2];
			final double nd = this.planes[base + 3];

			planes[base] = nx;
			planes[base + 1] = ny;
			planes[base + 2] = nz;
			// A camera-relative point p-cam satisfies n·(p-cam)+d = n·p + (d - n·cam). Example:
			// n=(1,0,0), d=5 and cam.x=10 give d=-5.
			planes[base + 3] = nd - (nx * cam.x + ny * cam.y + nz * cam.z);
		}
		return new MatrixFrustum(planes);
	}

	@Override
	public boolean intersects(final Aabb box)
	{
		for(int i = 0; i < 6; i++)
		{
			final int base = i * 4;
			final double nx = planes[base];
			final double ny = planes[base + 1];
			final double nz = planes[base + 2];
			final double nd = planes[base + 3];

			// P-vertex (most positive corner along plane normal)
			final double px = nx >= 0 ? box.maxX : box.minX;
			final double py = ny >= 0 ? box.maxY : box.minY;
			final double pz = nz >= 0 ? box.maxZ : box.minZ;

			// Even the box corner farthest along the normal lies behind this plane, so the whole
			// box is outside. A box can pass all six tests and still be outside near frustum
			// corners, so true means possibly visible.
			if(nx * px + ny * py + nz * pz + nd < 0) return false;
		}
		return true;
	}

	// ---- internal ----------------------------------------------------------

	private static void setPlane(final double[] planes, final int index, final double nx, final double ny, final double nz,
								 final double nd)
	{
		final double len = Math.sqrt(nx * nx + ny * ny + nz * nz);
		final int base = index * 4;

		// A near-zero normal is left unnormalised to avoid dividing by zero.
		if(len > 1e-12)
		{
			planes[base] = nx / len;
			planes[base + 1] = ny / len;
			planes[base + 2] = nz / len;
			planes[base + 3] = nd / len;
		} else
		{
			planes[base] = nx;
			planes[base + 1] = ny;
			planes[base + 2] = nz;
			planes[base + 3] = nd;
		}
	}

	/**
	 * Column-major 4x4 product {@code left × right}: result[col*4+row] = Σ_k
	 * left[k*4+row] * right[col*4+k] (OpenGL convention).
	 */
	private static float[] mul4x4(final float[] left, final float[] right)
	{
		final float[] result = new float[16];
		for(int i = 0; i < 4; i++)
		{
			for(int j = 0; j < 4; j++)
			{
				// i is the column and j the row: result[col*4+row] = Σk
				// left[k*4+row]·right[col*4+k].
				result[i * 4 + j] = left[0 + j] * right[i * 4 + 0]
					+ left[4 + j] * right[i * 4 + 1]
					+ left[8 + j] * right[i * 4 + 2]
					+ left[12 + j] * right[i * 4 + 3];
			}
		}

		return result;
	}

}
