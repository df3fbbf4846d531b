package com.github.calberex.hoverlay.core.backend;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec3d;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import static org.junit.jupiter.api.Assertions.*;

class CullingTest {

    static Aabb cubeAt(double x, double y, double z, double half) {
        return new Aabb(x - half, y - half, z - half, x + half, y + half, z + half);
    }

    @Test
    void cameraViewCullsByDistanceThenFrustum() {
        Vec3d cam = new Vec3d(0, 64, 0);
        Aabb at10 = new Aabb(10, 64, 0, 11, 65, 1);
        Aabb past10 = new Aabb(10.5, 64, 0, 11, 65, 1);
        Aabb far = new Aabb(500, 64, 0, 501, 65, 1);

        CameraView ten = CameraView.of(cam, 10);
        assertTrue(ten.isVisible(at10));
        assertFalse(ten.isVisible(past10));
        assertFalse(CameraView.of(cam).isVisible(far));
        assertTrue(CameraView.unlimited(cam).isVisible(far));

        // Negative clamps to 0: only bounds holding the camera stay.
        CameraView zero = CameraView.of(cam, -3);
        assertTrue(zero.isVisible(cubeAt(0, 64, 0, 1)));
        assertFalse(zero.isVisible(cubeAt(0, 64, 2, 1)));

        int[] asked = new int[1];
        Frustum eastOnly = box -> ++asked[0] > 0 && box.minX > 0;
        assertTrue(CameraView.of(cam, 10, eastOnly).isVisible(at10));
        assertFalse(CameraView.unlimited(cam, eastOnly).isVisible(cubeAt(-5, 64, 0, 1)));
        assertFalse(CameraView.of(cam, 10, eastOnly).isVisible(far));
        assertEquals(2, asked[0], "the frustum is not asked about out-of-range bounds");
    }

    /** Column-major perspective: 90° vertical field of view, aspect 1, near 0.1, far 100. */
    static final float[] PROJ = {
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, -100.1f / 99.9f, -1,
            0, 0, -20f / 99.9f, 0};
    /** Column-major view rotation that turns the camera to look along world +X. */
    static final float[] LOOK_EAST = {
            0, 0, -1, 0,
            0, 1, 0, 0,
            1, 0, 0, 0,
            0, 0, 0, 1};

    /** Offsets from the camera, which looks east from (100, 64, -50). */
    @ParameterizedTest
    @CsvSource({
            "10, 0, 0, true",     // straight ahead
            "-10, 0, 0, false",   // behind
            "0, 0, -10, false",   // level with the camera, to its left
            "10, 20, 0, false",   // above the 45° top plane
            "10, 0, -9, true",    // inside the left plane
            "10, 0, -12, false",  // past the left plane
            "150, 0, 0, false",   // beyond far
    })
    void matrixFrustumFromProjectionAndViewInWorldSpace(double dx, double dy, double dz, boolean visible) {
        Vec3d cam = new Vec3d(100, 64, -50);
        Frustum f = MatrixFrustum.fromProjViewColumnMajor(PROJ, LOOK_EAST).toWorldSpace(cam);
        assertEquals(visible, f.intersects(cubeAt(cam.x + dx, cam.y + dy, cam.z + dz, 0.5)));
    }

    @Test
    void matrixFrustumKeepsBoxesCrossingAPlaneAndRefusesShortMatrices() {
        Frustum f = MatrixFrustum.fromProjViewColumnMajor(PROJ, LOOK_EAST);
        // Spans z -14..-6 at depth 10, across the left plane at z = -10.
        assertTrue(f.intersects(new Aabb(9.5, -0.5, -14, 10.5, 0.5, -6)));
        assertThrows(IllegalArgumentException.class, () -> MatrixFrustum.fromClipMatrixColumnMajor(new float[15]));
    }

    @ParameterizedTest
    @CsvSource({
            // radius, distance, segments (DEFAULT: 32..256, 2 per unit, reference 16)
            "8, 8, 100",       // 2π·8·2 ≈ 100.5
            "-8, -5, 100",     // signs ignored, negative distance counts as 0
            "20, 32, 125",     // falloff 16/32: 2π·20·0.5·2 ≈ 125.7
            "8, 64, 32",       // ≈ 25.1, raised to the floor
            "100, 0, 256",     // ≈ 1256.6, capped
    })
    void lodSegmentCountsFollowTheFormula(double radius, double distance, int segments) {
        assertEquals(segments, LodSettings.DEFAULT.circleSegmentsAt(radius, distance));
    }

    @Test
    void lodTwoRadiiUseTheLargerAndInvalidSettingsAreRefused() {
        // 2π·5·2 ≈ 62.8
        assertEquals(62, LodSettings.DEFAULT.circleSegmentsAt(2, -5, 0));

        LodSettings d = LodSettings.DEFAULT;
        for (Runnable bad : new Runnable[]{
                () -> d.withMinSegments(2),
                () -> d.withMinSegments(257),
                () -> d.withMaxSegments(31),
                () -> d.withSegmentsPerUnit(0),
                () -> d.withSegmentsPerUnit(Double.NaN),
                () -> d.withReferenceDistance(-1),
                () -> d.withReferenceDistance(Double.NaN)})
            assertThrows(IllegalArgumentException.class, bad::run);
    }
}
