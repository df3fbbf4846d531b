/*
 * Stand-in for Minecraft's vertex consumer (Fabric's class_4588); not the real thing. It records
 * the vertices it is given until its batch is drawn.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

/**
 * Receives vertices one attribute at a time: a position starts a vertex, colour and normal fill it.
 */
public final class class_4588 {
    private final List<Vertex> vertices = new ArrayList<>();

    /** Starts a vertex at the position transformed by the entry's pose. */
    public class_4588 method_56824(class_4587.class_4665 entry, float x, float y, float z) {
        vertices.add(new Vertex(entry.pose.transformPosition(x, y, z, new Vector3f())));
        return this;
    }

    /** Colours the current vertex. */
    public class_4588 method_1336(int r, int g, int b, int a) {
        vertices.getLast().argb = a << 24 | r << 16 | g << 8 | b;
        return this;
    }

    /** Gives the current vertex the normal transformed by the entry's normal matrix. */
    public class_4588 method_60831(class_4587.class_4665 entry, float x, float y, float z) {
        vertices.getLast().normal = entry.normal.transform(x, y, z, new Vector3f()).normalize();
        return this;
    }

    /** The vertices recorded so far. */
    List<Vertex> vertices() {
        return vertices;
    }

    /**
     * One recorded vertex: position, packed ARGB colour and normal ({@code null} when none was given).
     */
    public static final class Vertex {
        public final Vector3f pos;
        public int argb;
        public Vector3f normal;

        Vertex(Vector3f pos) {
            this.pos = pos;
        }
    }
}
