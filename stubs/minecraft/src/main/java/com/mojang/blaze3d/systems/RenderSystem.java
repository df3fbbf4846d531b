/*
 * Stand-in for Minecraft's render system; not the real thing. It holds only the model-view
 * matrix, which the host run sets to the camera's rotation before each frame.
 */
package com.mojang.blaze3d.systems;

import org.joml.Matrix4f;

/**
 * Render state shared by every renderer.
 */
public final class RenderSystem {
    private static final Matrix4f modelViewMatrix = new Matrix4f();

    private RenderSystem() {
    }

    /** The current model-view matrix (the camera's rotation); callers copy it to keep it. */
    public static Matrix4f getModelViewMatrix() {
        return modelViewMatrix;
    }
}
