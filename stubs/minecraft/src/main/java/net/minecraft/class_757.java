/*
 * Stand-in for Minecraft's game renderer (Fabric's class_757); not the real thing. Its projection
 * is a plain perspective for the window the host run opens.
 */
package net.minecraft;

import org.joml.Matrix4f;

/**
 * Draws the world.
 */
public final class class_757 {
    /** Width over height of the host's window. */
    private static final float aspectRatio = 854f / 480f;
    private static final float nearPlane = 0.05f;
    /** The far plane, in blocks. */
    private static final float farPlane = 512f;

    private final class_765 lightTexture = new class_765();

    /** The perspective projection for a vertical field of view of {@code fov} degrees. */
    public Matrix4f method_22973(float fov) {
        return new Matrix4f().perspective((float) Math.toRadians(fov), aspectRatio, nearPlane, farPlane);
    }

    /** The light texture. */
    public class_765 method_22974() {
        return lightTexture;
    }
}
