package com.github.calberex.hoverlay.core.backend;

/**
 * <b>Level-of-Detail</b> tuning for radial primitives.
 *
 * <p>A {@code LodSettings} makes the radial tessellation segment count track the
 * apparent size — dense up close, minimal far away.</p>
 *
 * <p>This is pure settings; the per-draw count is {@link #circleSegmentsAt(double,
 * double)}.</p>
 *
 * @param minSegments       floor segment count (smallest ring that still reads as round)
 * @param maxSegments       ceiling segment count (vertex budget per radial contour)
 * @param segmentsPerUnit   slope: segments per world unit of apparent circumference
 * @param referenceDistance distance (blocks) used by {@link #circleSegmentsAt(double, double)}
 */
public record LodSettings(
		int minSegments,
		int maxSegments,
		double segmentsPerUnit,
		double referenceDistance)
{
	/** Default tuning: 32..256 segments, 2 seg/unit slope, 16-block referenceDistance. */
	public static final LodSettings DEFAULT = new LodSettings(32, 256, 2.0, 16.0);

	/**
	 * The compact constructor validates every instance, including with* copies, so an invalid
	 * replacement throws IllegalArgumentException.
	 */
	public LodSettings {
		// Three segments is the fewest that still form a closed polygon.
		if (minSegments < 3) throw new IllegalArgumentException("minSegments must be >= 3, got " + minSegments);
		if (maxSegments < minSegments) throw new IllegalArgumentException(
				"maxSegments (" + maxSegments + ") must be >= minSegments (" + minSegments + ")");
		// The negated form also rejects NaN, because NaN > 0.0 is false.
		if (!(segmentsPerUnit > 0.0)) throw new IllegalArgumentException("segmentsPerUnit must be > 0, got " + segmentsPerUnit);
		if (!(referenceDistance > 0.0)) throw new IllegalArgumentException("referenceDistance must be > 0, got " + referenceDistance);
	}

	/** @return a copy with the floor replaced */
	public LodSettings withMinSegments(final int v) { return new LodSettings(v, maxSegments, segmentsPerUnit, referenceDistance); }

	/** @return a copy with the ceiling replaced */
	public LodSettings withMaxSegments(final int v) { return new LodSettings(minSegments, v, segmentsPerUnit, referenceDistance); }

	/** @return a copy with the slope replaced */
	public LodSettings withSegmentsPerUnit(final double v) { return new LodSettings(minSegments, maxSegments, v, referenceDistance); }

	/** @return a copy with the reference distance replaced */
	public LodSettings withReferenceDistance(final double v) { return new LodSettings(minSegments, maxSegments, segmentsPerUnit, v); }

	/**
	 * Segment count for a ring of the given <em>radius</em> seen from the given
	 * distance: {@code 2π·|radius|·(referenceDistance / max(referenceDistance, distance))·segmentsPerUnit},
	 * clamped to {@code [minSegments, maxSegments]}.
	 *
	 * <p>When {@code distanceToCamera <= referenceDistance} the falloff is clamped to 1
	 * (a small object close to the camera is NOT more tessellated than at
	 * {@code referenceDistance}) — detail only ever shrinks with distance past the
	 * reference.</p>
	 *
	 * @param radius           world-space radius of the ring
	 * @param distanceToCamera distance from the camera to the object (blocks)
	 * @return a segment count in {@code [minSegments, maxSegments]}
	 */
	public int circleSegmentsAt(final double radius, final double distanceToCamera)
	{
		// Falloff lies in (0, 1], and negative distances count as 0. Example: reference 16 at
		// distance 64 gives 0.25.
		final double falloff = referenceDistance / Math.max(referenceDistance, Math.max(0.0, distanceToCamera));
		// The cast truncates toward zero, and a NaN radius becomes 0. Example with DEFAULT: radius
		// 8 at distance 8 gives 2π·8·1·2 ≈ 100.5, so 100 segments. Radius 1 at 64 gives about
		// 3.14, so 3, which the clamp raises to 32.
		final int segments = (int)(2.0 * Math.PI * (Math.abs(radius) * falloff) * segmentsPerUnit);
		// A huge product saturates at Integer.MAX_VALUE in the cast, then caps at maxSegments.
		return Math.min(maxSegments, Math.max(minSegments, segments));
	}

	/**
	 * As {@link #circleSegmentsAt(double, double)} for an ellipse: sized by the LARGER
	 * semi-axis so the tessellation never under-resolves the long axis.
	 *
	 * @param radA             first semi-axis (world units)
	 * @param radB             second semi-axis (world units)
	 * @param distanceToCamera distance from the camera to the object (blocks)
	 * @return a segment count in {@code [minSegments, maxSegments]}
	 */
	public int circleSegmentsAt(final double radA, final double radB, final double distanceToCamera) {
		// Signs are ignored. Example: radA 2 and radB -5 size the ring by 5.
		return circleSegmentsAt(Math.max(Math.abs(radA), Math.abs(radB)), distanceToCamera);
	}
}
