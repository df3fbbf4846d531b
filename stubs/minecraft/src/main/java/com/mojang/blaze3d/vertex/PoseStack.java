// Stand-in for Minecraft's PoseStack, written for the host runs; not the real class.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * A stack of transforms; this stand-in holds only the identity entry that {@link #last()} returns.
 */
public final class PoseStack {
    private final Pose last = new Pose(new Matrix4f(), new Matrix3f());

    /** The current transform. */
    public Pose last() {
        return last;
    }

    /**
     * One transform: the position matrix and the matrix for normals.
     *
     * @param pose   transforms positions
     * @param normal transforms normals
     */
    public record Pose(Matrix4f pose, Matrix3f normal) {
    }
}
