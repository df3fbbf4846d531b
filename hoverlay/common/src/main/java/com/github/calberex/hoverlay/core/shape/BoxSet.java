package com.github.calberex.hoverlay.core.shape;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec2i;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.math.Vec3i;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An arbitrary collection of {@link Aabb boxes}. Useful for scattered blocks or
 * columns without merging the boxes.
 *
 * @param boxes the {@link Aabb boxes} to draw
 */
public record BoxSet(
        List<Aabb> boxes) implements Shape {

    public BoxSet(List<Aabb> boxes) {
        // The list is copied, so later changes to the caller's list do not affect this set.
        // List.copyOf rejects a null list or null elements.
        this.boxes = List.copyOf(boxes);
    }

    /**
     * A {@link BoxSet} of the boxes of {@code blocks}.
     */
    public static BoxSet ofBlocks(Collection<Vec3i> blocks) {
        List<Aabb> out = new ArrayList<>(blocks.size());
        for (Vec3i b : blocks) out.add(b.box());
        return new BoxSet(out);
    }

    /**
     * A {@link BoxSet} of vertical columns: at each {@code columns} (x, z) point, span
     * {@code [min(y1, y2), max(y1, y2)]} over the XZ cell {@code [x, x+1] × [z, z+1]}.
     */
    public static BoxSet ofColumns(Collection<Vec2i> columns, double y1, double y2) {
        // Endpoints may come in either order; for example, y1 70 and y2 64 span 64 to 70.
        double lo = Math.min(y1, y2);
        double hi = Math.max(y1, y2);
        List<Aabb> out = new ArrayList<>(columns.size());
        for (Vec2i c : columns)
            out.add(new Aabb(c.x(), lo, c.z(), c.x() + 1.0, hi, c.z() + 1.0));
        return new BoxSet(out);
    }

    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    @Override
    public Aabb bounds() {
        // An empty set reports a zero-size box at the origin, so it is culled as if it sat there.
        if (boxes.isEmpty()) return new Aabb(0, 0, 0, 0, 0, 0);
        // The infinities are replaced by the first box's coordinates, so every non-empty set
        // yields real bounds.
        double mnX = Double.POSITIVE_INFINITY, mnY = Double.POSITIVE_INFINITY, mnZ = Double.POSITIVE_INFINITY;
        double mxX = Double.NEGATIVE_INFINITY, mxY = Double.NEGATIVE_INFINITY, mxZ = Double.NEGATIVE_INFINITY;
        for (Aabb b : boxes) {
            if (b.minX < mnX) mnX = b.minX;
            if (b.minY < mnY) mnY = b.minY;
            if (b.minZ < mnZ) mnZ = b.minZ;
            if (b.maxX > mxX) mxX = b.maxX;
            if (b.maxY > mxY) mxY = b.maxY;
            if (b.maxZ > mxZ) mxZ = b.maxZ;
        }
        return Aabb.of(new Vec3d(mnX, mnY, mnZ), new Vec3d(mxX, mxY, mxZ));
    }
}
