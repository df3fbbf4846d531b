// Stand-in for Minecraft's BufferBuilder, written for the host runs; not the real class.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

/** A {@link VertexConsumer} that records every vertex it is given, for one batch. */
public final class BufferBuilder implements VertexConsumer {

    /** One recorded vertex; the setters fill it after {@link #addVertex}. */
    public static final class Vertex {
        public final Vector3f position;
        public int color;
        public final Vector3f normal = new Vector3f();
        public float lineWidth;

        Vertex(Vector3f position) {
            this.position = position;
        }
    }

    private final List<Vertex> vertices = new ArrayList<>();

    /** The vertices recorded so far, in the order given. */
    public List<Vertex> vertices() {
        return vertices;
    }

    @Override
    public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        vertices.add(new Vertex(pose.pose().transformPosition(x, y, z, new Vector3f())));
        return this;
    }

    @Override
    public VertexConsumer setColor(int r, int g, int b, int a) {
        current().color = a << 24 | r << 16 | g << 8 | b;
        return this;
    }

    @Override
    public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        pose.normal().transform(x, y, z, current().normal);
        return this;
    }

    @Override
    public VertexConsumer setLineWidth(float width) {
        current().lineWidth = width;
        return this;
    }

    private Vertex current() {
        if (vertices.isEmpty()) throw new IllegalStateException("no vertex started");
        return vertices.getLast();
    }
}
