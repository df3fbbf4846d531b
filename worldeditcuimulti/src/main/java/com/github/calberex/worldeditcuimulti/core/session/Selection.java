package com.github.calberex.worldeditcuimulti.core.session;

import com.github.calberex.hoverlay.core.math.Vec2i;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.math.Vec3i;
import com.github.calberex.worldeditcuimulti.core.protocol.SelectionKind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The selection that the CUI messages since the last {@code s|<kind>} describe. Only its
 * {@link CuiSession} changes it; parts not sent yet are {@code null}.
 */
public final class Selection {

    private final SelectionKind kind;
    /** Cuboid corners (index 0 and 1) or polyhedron vertices, by index; a gap stays null. */
    final List<Vec3i> points = new ArrayList<>();
    /** Polygon points, by index; a gap stays null. */
    final List<Vec2i> polygon = new ArrayList<>();
    Integer minY;
    Integer maxY;
    /** Ellipsoid or cylinder centre. */
    Vec3i center;
    /** Ellipsoid radii, or a cylinder's X and Z radii with Y at 0. */
    Vec3d radius;

    Selection(SelectionKind kind) {
        this.kind = kind;
    }

    public SelectionKind kind() {
        return kind;
    }

    /** Cuboid corners or polyhedron vertices, by index. */
    public List<Vec3i> points() {
        return Collections.unmodifiableList(points);
    }

    /** Polygon points, by index. */
    public List<Vec2i> polygon() {
        return Collections.unmodifiableList(polygon);
    }

    /** Lower height of a polygon or cylinder, or {@code null} before {@code mm}. */
    public Integer minY() {
        return minY;
    }

    /** Upper height of a polygon or cylinder, or {@code null} before {@code mm}. */
    public Integer maxY() {
        return maxY;
    }

    public Vec3i center() {
        return center;
    }

    /** Ellipsoid radii, or a cylinder's X and Z radii (Y is 0); {@code null} before they are sent. */
    public Vec3d radius() {
        return radius;
    }

    /** Puts {@code value} at {@code index}, filling any gap before it with nulls. */
    static <T> void set(List<T> list, int index, T value) {
        while (list.size() <= index) {
            list.add(null);
        }
        list.set(index, value);
    }
}
