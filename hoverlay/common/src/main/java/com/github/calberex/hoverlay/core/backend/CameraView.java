package com.github.calberex.hoverlay.core.backend;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec3d;

/**
 * Culling view: camera position + a maximum line-of-sight distance + an optional
 * gameplay frustum.
 *
 * <p>An object is visible iff it is within {@code maxDistance} of the camera (when a
 * finite {@code maxDistance} is set) AND inside the frustum (when one is supplied).
 * If neither is set, everything is visible.</p>
 *
 * <p>{@link #of(Vec3d)} applies {@link #DEFAULT_MAX_DISTANCE} (128 blocks);
 * {@link #of(Vec3d, double)} takes an explicit value; {@link #unlimited} disables
 * distance culling entirely.
 */
public final class CameraView
{
	/** Default line-of-sight distance: 128 blocks. */
	public static final double DEFAULT_MAX_DISTANCE = 128.0;

	private final Vec3d   cameraPos;
	private final Double  maxDistance;   // null = unlimited
	/**
	 * Cached square, so isVisible compares squared distances without a square root. It stays 0.0
	 * and is ignored when maxDistance is null.
	 */
	private final double  maxDistanceSq;
	private final Frustum frustum;       // null = no gameplay clip planes

	/**
	 * Distance-only view (no gameplay frustum).
	 *
	 * @param cameraPos   camera position in world coordinates
	 * @param maxDistance distance beyond which a primitive is culled; {@code null} = unlimited
	 */
	public CameraView(final Vec3d cameraPos, final Double maxDistance)
	{
		this(cameraPos, maxDistance, null);
	}

	/**
	 * Full view: distance + optional gameplay frustum.
	 *
	 * @param cameraPos   camera position in world coordinates
	 * @param maxDistance distance beyond which a primitive is culled; {@code null} = unlimited
	 * @param frustum     gameplay clip planes, or {@code null} for no frustum test
	 */
	public CameraView(final Vec3d cameraPos, final Double maxDistance, final Frustum frustum)
	{
		this.cameraPos   = cameraPos;
		this.frustum     = frustum;
		if(maxDistance == null)
		{
			this.maxDistance   = null;
			this.maxDistanceSq = 0.0;
		}
		else
		{
			// Negative distances clamp to 0, so only bounds at distance 0 from the camera stay
			// visible. A NaN passes through Math.max, and every comparison with NaN is false, so
			// distance culling then rejects nothing.
			this.maxDistance   = Math.max(0.0, maxDistance);
			this.maxDistanceSq = this.maxDistance * this.maxDistance;
		}
	}

	/** Creates a view with the default maximum distance and no gameplay frustum. @return a finite culling view */
	public static CameraView of(final Vec3d cameraPos) {
		return new CameraView(cameraPos, DEFAULT_MAX_DISTANCE, null);
	}

	/** Creates a view with an explicit finite maximum distance and no gameplay frustum. @return a finite culling view */
	public static CameraView of(final Vec3d cameraPos, final double maxDistance) {
		// The double is autoboxed and is never null, so every of() factory enables distance
		// culling. Only unlimited() disables it.
		return new CameraView(cameraPos, maxDistance, null);
	}

	/** Creates a view with a finite maximum distance and gameplay frustum. @return a finite culling view */
	public static CameraView of(final Vec3d cameraPos, final double maxDistance, final Frustum frustum) {
		return new CameraView(cameraPos, maxDistance, frustum);
	}

	/** Creates a view with distance culling disabled and no gameplay frustum. @return an unlimited culling view */
	public static CameraView unlimited(final Vec3d cameraPos) {
		return new CameraView(cameraPos, null, null);
	}

	/** Creates a view with distance culling disabled and a gameplay frustum. @return an unlimited culling view */
	public static CameraView unlimited(final Vec3d cameraPos, final Frustum frustum) {
		return new CameraView(cameraPos, null, frustum);
	}

	/** @return camera position in world coordinates */
	public Vec3d cameraPos() {
		return cameraPos;
	}

	/** @return whether finite distance culling is active */
	public boolean hasMaxDistance() {
		return maxDistance != null;
	}

	/** @return whether this view carries a gameplay clip frustum */
	public boolean hasFrustum() {
		return frustum != null;
	}

	/** @return the gameplay frustum, or {@code null} if none */
	public Frustum frustum() {
		return frustum;
	}

	/** @return the culling distance, or {@link Double#POSITIVE_INFINITY} when unlimited */
	public double maxDistance() {
		// Gives callers a usable number in place of null.
		return maxDistance != null ? maxDistance : Double.POSITIVE_INFINITY;
	}

	/**
	 * @param bounds world-space axis-aligned bounds
	 * @return {@code true} if the primitive passes the configured culling tests
	 */
	public boolean isVisible(final Aabb bounds)
	{
		// The distance test short-circuits, so the frustum is not consulted for out-of-range
		// bounds. Example: maxDistance 128 compares against 16384.
		if(maxDistance != null && bounds.distanceSqTo(cameraPos) > maxDistanceSq) return false;
		// With no frustum, passing the distance test is enough.
		return frustum == null || frustum.intersects(bounds);
	}
}
