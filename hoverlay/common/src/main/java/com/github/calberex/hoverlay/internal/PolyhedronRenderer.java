package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.backend.QuadSink;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.shape.Polyhedron;

import java.util.List;

/**
 * Renders a {@link Polyhedron}: its {@link Hull3d hull} as wireframe edges or filled faces.
 */
public final class PolyhedronRenderer {
    private PolyhedronRenderer() {
    }

    /** Emits the hull's edges of the vertices ({@link Hull3d#drawHull}). */
    public static void drawEdges(Polyhedron shape, LineSink sink) {
        Hull3d.drawHull(shape.vertices(), sink);
    }

    /**
     * Emits the hull's faces as quads: each triangle, with its fourth corner repeating the first.
     */
    public static void fillFaces(Polyhedron shape, QuadSink sink) {
        List<Vec3d> vertices = shape.vertices();
        for (int[] face : Hull3d.hullFaces(vertices)) {
            Vec3d a = vertices.get(face[0]);
            // Each hull face holds three vertex indices. Repeating the first corner lets the quad
            // sink take the triangle.
            sink.quad(a, vertices.get(face[1]), vertices.get(face[2]), a);
        }
    }
}
