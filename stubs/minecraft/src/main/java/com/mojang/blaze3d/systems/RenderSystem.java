// Stand-in for Minecraft's RenderSystem, written for the host runs; not the real class.
package com.mojang.blaze3d.systems;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

/** Global render state. */
public final class RenderSystem {
    private static final Matrix4f MODEL_VIEW = new Matrix4f();

    private RenderSystem() {
    }

    /** The model-view matrix; the stand-in never changes it from identity. */
    public static Matrix4fc getModelViewMatrix() {
        return MODEL_VIEW;
    }
}
