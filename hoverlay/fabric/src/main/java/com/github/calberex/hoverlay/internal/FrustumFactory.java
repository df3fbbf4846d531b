/*
 * Builds a world-space Frustum for a given camera position from the projection matrix that
 * method_22973 returns and the current RenderSystem model-view matrix. Both are flattened into
 * arrays, combined by MatrixFrustum and then moved to the camera position; frustumAt is the only
 * entry point.
 */
package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.Frustum;
import com.github.calberex.hoverlay.core.backend.MatrixFrustum;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_310;

import org.joml.Matrix4f;

final class FrustumFactory {
    private FrustumFactory() {
    }

    static Frustum frustumAt(Vec3d camPos) {
        return buildFrustum(camPos);
    }

    private static Frustum buildFrustum(Vec3d camPos) {
        Matrix4f projection = projectionMatrix();
        // Copied into a new Matrix4f, so the frustum uses the model-view values current at this
        // call.
        Matrix4f modelView = new Matrix4f(RenderSystem.getModelViewMatrix());
        if (projection == null) return null;
        return combineFrustum(projection, modelView, camPos);
    }

    private static Matrix4f projectionMatrix() {
        class_310 mc = class_310.method_1551();
        float fov = mc.field_1690.method_41808().method_41753();
        // The projection is rebuilt from the value read through field_1690 instead of being read
        // from RenderSystem.
        return new Matrix4f(mc.field_1773.method_22973(fov));
    }

    private static Frustum combineFrustum(Matrix4f proj, Matrix4f model, Vec3d camPos) {
        // Copy both matrices into column-major float arrays.
        float[] projArr = new float[16];
        float[] modelArr = new float[16];
        proj.get(projArr);
        model.get(modelArr);

        // Build the frustum from projection and view, then move it into world space at the camera.
        return MatrixFrustum.fromProjViewColumnMajor(projArr, modelArr).toWorldSpace(camPos);
    }
}
