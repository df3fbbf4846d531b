package com.github.calberex.worldeditcuimulti.core.protocol;

import com.github.calberex.hoverlay.core.math.Vec2i;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.math.Vec3i;

/**
 * One parsed CUI message, as {@link CuiParser#parse(String)} reads it from WorldEdit's
 * {@code |}-separated text.
 */
public sealed interface CuiMessage {

    /** {@code s|<kind>}: starts a new selection of that kind. */
    record Shape(SelectionKind kind) implements CuiMessage {
    }

    /** {@code p|<index>|<x>|<y>|<z>|<area>}: a cuboid corner or a polyhedron vertex. */
    record Point(int index, Vec3i pos, long area) implements CuiMessage {
    }

    /** {@code p2|<index>|<x>|<z>|<area>}: a polygon point. */
    record Point2(int index, Vec2i pos, long area) implements CuiMessage {
    }

    /** {@code mm|<min y>|<max y>}: the height of a polygon or cylinder. */
    record MinMax(int minY, int maxY) implements CuiMessage {
    }

    /** {@code e|0|<x>|<y>|<z>}: an ellipsoid's centre. */
    record EllipsoidCenter(Vec3i center) implements CuiMessage {
    }

    /** {@code e|1|<rx>|<ry>|<rz>}: an ellipsoid's radii. */
    record EllipsoidRadii(Vec3d radii) implements CuiMessage {
    }

    /** {@code cyl|<x>|<y>|<z>|<radius x>|<radius z>}: a cylinder's centre and radii. */
    record Cylinder(Vec3i center, double radX, double radZ) implements CuiMessage {
    }

    /** {@code poly|<a>|<b>|<c>}: a polyhedron face by vertex indices. */
    record Face(int a, int b, int c) implements CuiMessage {
    }

    /** {@code grid|<spacing>}: the grid spacing. */
    record Grid(double spacing) implements CuiMessage {
    }
}
