package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.Frustum;
import com.github.calberex.hoverlay.core.backend.MatrixFrustum;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.mojang.blaze3d.systems.RenderSystem;

import org.joml.Matrix4f;

/**
 * Derives the per-frame visibility {@link Frustum} from the live modelview and
 * projection matrices.
 */
final class FrustumFactory {

    private FrustumFactory() {
    }

    /**
     * Builds the world-space frustum for the current render frame.
     *
     * <p>Returns {@code null} if the projection matrix is unavailable — the
     * caller must handle this case.
     *
     * @param camera camera position in world space
     * @return a world-space frustum, or {@code null} if the projection is
     *         unavailable
     */
    static Frustum create(Vec3d camera) {
        return createWorldSpace(camera);
    }

    /** Extracts the frustum in world space. */
    private static Frustum createWorldSpace(Vec3d camera) {
        var proj = projectionMatrix();
        // Copied so that later changes to the RenderSystem matrix cannot alter this frame's
        // frustum.
        var view = new Matrix4f(RenderSystem.getModelViewMatrix());
        if (proj == null) return null;

        return fromMatrices(proj, view, camera);
    }

    private static Matrix4f projectionMatrix() {
        // Snapshot (copy) of the current projection matrix.
        return new Matrix4f(RenderSystem.getProjectionMatrix());
    }

    private static Frustum fromMatrices(Matrix4f proj, Matrix4f view, Vec3d camera) {
        // Convert JOML matrices to the column-major float arrays expected by MatrixFrustum.
        var projArr = new float[16];
        var viewArr = new float[16];
        proj.get(projArr);
        view.get(viewArr);

        // Geometry is drawn shifted by the camera position, so the matrices describe
        // camera-relative space. The camera is passed in so the result can be tested against world
        // coordinates.
        return MatrixFrustum.fromProjViewColumnMajor(projArr, viewArr).toWorldSpace(camera);
    }

}
