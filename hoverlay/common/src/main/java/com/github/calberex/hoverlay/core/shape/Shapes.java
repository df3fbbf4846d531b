package com.github.calberex.hoverlay.core.shape;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec2i;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.math.Vec3i;

import java.util.Collection;
import java.util.List;

/**
 * Convenience factory methods so callers can type {@code Shapes.cuboid(...)} instead of constructing record
 * literals directly. Keeps call-sites short and readable, and centralises argument-order conventions.
 */
public final class Shapes {

    private Shapes() {
    }

    // --- boxes ---

    /**
     * An axis-aligned cuboid from {@code min} to {@code max}.
     */
    public static Cuboid cuboid(Vec3d min, Vec3d max) {
        // Going through Cuboid.of means that a min and max given swapped on any axis are
        // reordered.
        return Cuboid.of(min.x, min.y, min.z, max.x, max.y, max.z);
    }

    /**
     * An axis-aligned cuboid from one corner to another (any order).
     */
    public static Cuboid cuboid(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Cuboid.of(x1, y1, z1, x2, y2, z2);
    }

    // --- grids ---

    /**
     * An axis-aligned grid from {@code min} to {@code max}, spacing 1.
     */
    public static Grid grid(Vec3d min, Vec3d max) {
        // Grid.of also sorts corners, so swapped arguments still give a valid grid.
        return Grid.of(min.x, min.y, min.z, max.x, max.y, max.z);
    }

    /**
     * An axis-aligned grid from {@code min} to {@code max} at {@code spacing}.
     */
    public static Grid grid(Vec3d min, Vec3d max, double spacing) {
        // A spacing of zero or below, or NaN, throws IllegalArgumentException from the Grid
        // constructor.
        return Grid.of(min.x, min.y, min.z, max.x, max.y, max.z, spacing);
    }

    // --- surfaces of revolution ---

    /**
     * A (possibly elliptical) cylinder: ellipse of {@code radX} (X) / {@code radZ}
     * (Z) between {@code minY} and {@code maxY} (use {@link #ellipseXZ} for a flat ellipse).
     */
    public static Cylinder cylinder(Vec3d center, double radX, double radZ, int minY, int maxY) {
        // Arguments go straight to the constructor. minY and maxY are whole numbers and are not
        // reordered here.
        return new Cylinder(center, radX, radZ, minY, maxY);
    }

    /**
     * An axis-scaled ellipsoid with semi-axes {@code radX} (X), {@code radY} (Y), {@code radZ} (Z);
     * reduces to a sphere when all three are equal ({@link #sphere}).
     */
    public static Ellipsoid ellipsoid(Vec3d center, double radX, double radY, double radZ) {
        return new Ellipsoid(center, radX, radY, radZ);
    }

    /**
     * A sphere of {@code radius} at {@code center}, as an ellipsoid with three equal semi-axes.
     */
    public static Ellipsoid sphere(Vec3d center, double radius) {
        return new Ellipsoid(center, radius, radius, radius);
    }

    // --- prism / polyhedron ---

    /**
     * A prism: the polygon footprint {@code points} extruded between {@code minY} and {@code maxY}.
     */
    public static Polygon2D polygon2d(List<Vec2i> points, int minY, int maxY) {
        // The footprint and the Y range are passed on as given, and minY and maxY are not swapped
        // here.
        return new Polygon2D(points, minY, maxY);
    }

    /**
     * A polyhedron from {@code vertices}.
     */
    public static Polyhedron polyhedron(List<Vec3d> vertices) {
        return new Polyhedron(vertices);
    }

    // --- curves / markers ---

    /**
     * A line segment from {@code a} to {@code b}.
     */
    public static Line line(Vec3d a, Vec3d b) {
        return new Line(a, b);
    }

    /**
     * A point marker at {@code center} with the default size.
     */
    public static Point point(Vec3d center) {
        return Point.of(center);
    }

    /**
     * A point marker at {@code center} with the given {@code size}.
     */
    public static Point point(Vec3d center, double size) {
        // Size is passed through unchecked.
        return new Point(center, size);
    }

    // --- 2D circles ---

    /**
     * A circle of {@code radius} centered at {@code center}.
     */
    public static Circle circle(Vec3d center, double radius) {
        return Circle.circle(center, radius);
    }

    /**
     * An ellipse with semi-axes {@code radX} (X) and {@code radZ} (Z) at {@code
     * center}.
     */
    public static Circle ellipseXZ(Vec3d center, double radX, double radZ) {
        // The semi-axes are passed as given. Equal values give the same shape as circle().
        return new Circle(center, radX, radZ);
    }

    // --- arbitrary box collections ---

    /**
     * A set of arbitrary axis-aligned boxes, kept without merging.
     */
    public static BoxSet boxes(List<Aabb> boxes) {
        // BoxSet copies the list, so the caller may reuse or change it afterwards.
        return new BoxSet(boxes);
    }

    /**
     * A set of boxes at the given {@link Vec3i} blocks.
     */
    public static BoxSet blocks(Collection<Vec3i> blocks) {
        return BoxSet.ofBlocks(blocks);
    }

    /**
     * A set of vertical columns at the given XZ {@link Vec2i} cells spanning between {@code y1}
     * and {@code y2}.
     */
    public static BoxSet columns(Collection<Vec2i> cellsXZ, double y1, double y2) {
        // The Y endpoints may be in either order, because ofColumns sorts them.
        return BoxSet.ofColumns(cellsXZ, y1, y2);
    }

    /**
     * Disconnected segments, no closure.
     */
    public static Segments segments(List<Line> segments) {
        return new Segments(segments);
    }
}
