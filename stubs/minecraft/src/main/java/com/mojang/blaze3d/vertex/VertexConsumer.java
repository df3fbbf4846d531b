// Stand-in for Minecraft's VertexConsumer, written for the host runs; not the real interface.
package com.mojang.blaze3d.vertex;

/** Takes vertices one at a time; each setter applies to the vertex added last. */
public interface VertexConsumer {
    /** Starts a vertex at the position transformed by {@code pose}. */
    VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z);

    /** Sets the colour of the current vertex, each channel 0..255. */
    VertexConsumer setColor(int r, int g, int b, int a);

    /** Sets the normal of the current vertex, transformed by {@code pose}. */
    VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z);

    /** Sets the line width of the current vertex. */
    VertexConsumer setLineWidth(float width);
}
