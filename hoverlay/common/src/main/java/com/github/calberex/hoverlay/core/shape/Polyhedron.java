package com.github.calberex.hoverlay.core.shape;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec3d;

import java.util.List;

/**
 * The convex hull of a set of vertices.
 *
 * @param vertices the vertices
 */
public record Polyhedron(List<Vec3d> vertices) implements Shape {

    public Polyhedron {
        vertices = List.copyOf(vertices);
    }

    @Override
    public Aabb bounds() {
        return new BoxSet(vertices.stream().map(v -> Aabb.of(v, v)).toList()).bounds();
    }
}
