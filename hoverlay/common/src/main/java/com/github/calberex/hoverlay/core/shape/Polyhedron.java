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
        if (vertices.isEmpty()) return new Aabb(0, 0, 0, 0, 0, 0);
        Aabb b = Aabb.of(vertices.get(0), vertices.get(0));
        double mnX = b.minX, mnY = b.minY, mnZ = b.minZ, mxX = b.maxX, mxY = b.maxY, mxZ = b.maxZ;
        for (Vec3d v : vertices) {
            mnX = Math.min(mnX, v.x); mnY = Math.min(mnY, v.y); mnZ = Math.min(mnZ, v.z);
            mxX = Math.max(mxX, v.x); mxY = Math.max(mxY, v.y); mxZ = Math.max(mxZ, v.z);
        }
        return new Aabb(mnX, mnY, mnZ, mxX, mxY, mxZ);
    }
}
