package com.github.calberex.hoverlay.core.shape.composite;

import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.math.Vec3i;
import com.github.calberex.hoverlay.core.shape.Shapes;
import com.github.calberex.hoverlay.core.style.ShapeStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Cuboid selection spanned by two block points.
 *
 * <p>Each present point gets a block marker; the edges and the optional grid of the spanned
 * volume appear only once both points exist.
 */
public final class SelectionCuboid implements Composite
{
    private final Vec3i point1;
    private final Vec3i point2;
    private final double gridSpacing;
    private final Style style;

    /**
     * Either point may be null; a missing point just omits its marker and the volume.
     */
    SelectionCuboid(Builder b)
    {
        this.point1 = b.point1;
        this.point2 = b.point2;
        this.gridSpacing = b.gridSpacing;
        this.style = b.style;
    }

    /** A builder capturing no points and using the default style. */
    public static Builder builder()
    {
        return new Builder();
    }

    /** Whether both block points exist, so the volume is defined. */
    public boolean isComplete()
    {
        return point1 != null && point2 != null;
    }

    @Override
    public List<Part> parts()
    {
        // The capacity is 6: edges, grid and two markers that may each have an outer part.
        List<Part> parts = new ArrayList<>(6);

        if(isComplete())
        {
            // Inclusive block volume: the max corner lies one block past the larger coordinate.
            double x0 = Math.min(point1.x(), point2.x());
            double y0 = Math.min(point1.y(), point2.y());
            double z0 = Math.min(point1.z(), point2.z());
            // One is added to the larger coordinate so the max block is covered. Points x=5 and
            // x=2 give x0 2 and x1 6, covering blocks 2..5. Equal points give a one-block cube.
            double x1 = Math.max(point1.x(), point2.x()) + 1;
            double y1 = Math.max(point1.y(), point2.y()) + 1;
            double z1 = Math.max(point1.z(), point2.z()) + 1;
            parts.add(new Part("edges", Shapes.cuboid(x0, y0, z0, x1, y1, z1), style.edges()));
            // A spacing of zero, a negative spacing or NaN all skip the grid.
            if(gridSpacing > 0.0)
                parts.add(new Part("grid",
                        Shapes.grid(new Vec3d(x0, y0, z0), new Vec3d(x1, y1, z1), gridSpacing),
                        style.grid()));
        }

        // Markers are appended after the volume parts and appear for any present point, even
        // alone.
        if(point1 != null) MarkerBox.ofBlock(point1, style.point1()).addTo(parts, "p1");
        if(point2 != null) MarkerBox.ofBlock(point2, style.point2()).addTo(parts, "p2");

        return parts;
    }

    /** Semantic visual styles of the {@linkplain SelectionCuboid#parts() parts} a SelectionCuboid yields. */
    public record Style(MarkerStyle point1, MarkerStyle point2, ShapeStyle edges, ShapeStyle grid)
    {
    /** Green point-1 and blue point-2 markers with their outer frames, red edges and a fainter red grid. */
    public static final Style DEFAULT = new Style(
        CompositeStyles.marker(0xaa00aa00, 0x5000aa00),
        CompositeStyles.marker(0xaa0000aa, 0x500000aa),
                CompositeStyles.line(0xaaf50000, 1.8f),
                CompositeStyles.line(0x5af50000, 1.4f));

        public Style
        {
            Objects.requireNonNull(point1, "point1");
            Objects.requireNonNull(point2, "point2");
            Objects.requireNonNull(edges, "edges");
            Objects.requireNonNull(grid, "grid");
        }
    }

    /** Builder for {@link SelectionCuboid}; obtain one via {@link SelectionCuboid#builder()}. */
    public static final class Builder
    {
        Vec3i point1;
        Vec3i point2;
        /**
         * The grid is on by default with one-block spacing.
         */
        double gridSpacing = 1.0;
        Style style = Style.DEFAULT;

        /** First selected block. */
        public Builder point1(Vec3i point1)
        {
            // Null clears the point.
            this.point1 = point1;
            return this;
        }

        /** Second selected block. */
        public Builder point2(Vec3i point2)
        {
            this.point2 = point2;
            return this;
        }

        /** Both points at once, {@code point1} then {@code point2}. */
        public Builder points(Vec3i point1, Vec3i point2)
        {
            this.point1 = point1;
            this.point2 = point2;
            return this;
        }

        /** Sets the grid spacing of the selection volume; non-positive omits the grid. */
        public Builder grid(double spacing)
        {
            // No validation is done here; parts() treats anything not above zero as no grid.
            this.gridSpacing = spacing;
            return this;
        }

        /** Omits the grid from the selection volume. */
        public Builder noGrid()
        {
            this.gridSpacing = 0.0;
            return this;
        }

        /** Replaces the whole {@linkplain Style visual style}. */
        public Builder style(Style style)
        {
            this.style = Objects.requireNonNull(style, "style");
            return this;
        }

        /** Creates the immutable {@link SelectionCuboid}. */
        public SelectionCuboid build()
        {
            return new SelectionCuboid(this);
        }
    }
}
