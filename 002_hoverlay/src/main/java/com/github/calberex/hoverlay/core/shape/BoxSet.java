package com.github.calberex.hoverlay.core.shape;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec2i;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.math.Vec3i;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A generic collection of axis-aligned boxes ({@link Aabb}), used to represent scattered blocks or
 * columns.
 *
 * @param boxes the boxes to draw
 */
public record BoxSet(List<Aabb> boxes) implements Shape {

    /** Defensively copies the box list so the shape is immutable. */
    public BoxSet(List<Aabb> boxes) {
        // Later changes to the caller's list do not reach this set. List.copyOf throws
        // NullPointerException on a null list or a null element.
        this.boxes = List.copyOf(boxes);
    }

    /**
     * Builds a {@code BoxSet} from block coordinates, each mapped to the box given by
     * {@link Vec3i#box()}.
     *
     * @param blocks block coordinates
     * @return block-box set
     */
    public static BoxSet ofBlocks(Collection<Vec3i> blocks) {
        // Presized: there is exactly one box per block.
        final List<Aabb> boxes = new ArrayList<>(blocks.size());
        for (final Vec3i block : blocks) {
            boxes.add(block.box());
        }
        return new BoxSet(boxes);
    }

    /**
     * Builds a {@code BoxSet} from column coordinates, each becoming a prism spanning the unit X/Z
     * footprint of the column and the {@code [y1, y2]} height band.
     *
     * @param columns column coordinates
     * @param y1 first height bound
     * @param y2 second height bound
     * @return column-prism set
     */
    public static BoxSet ofColumns(Collection<Vec2i> columns, double y1, double y2) {
        // The bound order does not matter. For example, ofColumns(cols, 70, 64) and
        // ofColumns(cols, 64, 70) both span y 64..70.
        final double lo = Math.min(y1, y2);
        final double hi = Math.max(y1, y2);
        final List<Aabb> boxes = new ArrayList<>(columns.size());
        for (final Vec2i column : columns) {
            // Column (3, -2) becomes the box x 3..4, z -2..-1, spanning y lo..hi.
            boxes.add(new Aabb(column.x(), lo, column.z(), column.x() + 1.0, hi, column.z() + 1.0));
        }
        return new BoxSet(boxes);
    }

    /**
     * Tells whether there is no box to draw.
     *
     * @return true if the set is empty
     */
    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    /**
     * Returns the smallest box containing every box of the set.
     *
     * @return combined bounds, or a zero-size box when empty
     */
    @Override
    public Aabb bounds() {
        // An empty set returns a zero-size box at the origin. Callers cannot tell it apart from a
        // real zero-size box at 0,0,0.
        if (boxes.isEmpty()) {
            return new Aabb(0, 0, 0, 0, 0, 0);
        }
        // Infinite starting values make the first box replace every bound.
        double minX = Double.POSITIVE_INFINITY;
        double minY = Double.POSITIVE_INFINITY;
        double minZ = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY;
        double maxY = Double.NEGATIVE_INFINITY;
        double maxZ = Double.NEGATIVE_INFINITY;
        for (final Aabb b : boxes) {
            if (b.minX < minX) {
                minX = b.minX;
            }
            if (b.minY < minY) {
                minY = b.minY;
            }
            if (b.minZ < minZ) {
                minZ = b.minZ;
            }
            if (b.maxX > maxX) {
                maxX = b.maxX;
            }
            if (b.maxY > maxY) {
                maxY = b.maxY;
            }
            if (b.maxZ > maxZ) {
                maxZ = b.maxZ;
            }
        }
        return Aabb.of(new Vec3d(minX, minY, minZ), new Vec3d(maxX, maxY, maxZ));
    }
}
