package com.github.calberex.hoverlay.core.shape.composite;

import com.github.calberex.hoverlay.core.math.Vec2i;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.math.Vec3i;
import com.github.calberex.hoverlay.core.shape.BoxSet;
import com.github.calberex.hoverlay.core.shape.Shapes;
import com.github.calberex.hoverlay.core.style.ShapeStyle;
import com.github.calberex.hoverlay.internal.EllipseRasterizer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Vertical selection cylinder around a center block.
 *
 * <p>The center, both Y bounds and both radius endpoints are block markers. In
 * {@link CurveMode#SMOOTH} the shell uses cylinder and ellipse primitives; otherwise it is built
 * from blocks.
 */
public final class SelectionCylinder implements Composite
{
    private final Vec3i center;
    private final double radX;
    private final double radZ;
    /**
     * Boxed so that an unset bound stays null, distinct from a bound of 0.
     */
    private final Integer minY;
    private final Integer maxY;
    private final CurveMode mode;
    private final Style style;

    SelectionCylinder(Builder b)
    {
        this.center = b.center;
        this.radX = b.radX;
        this.radZ = b.radZ;
        this.minY = b.minY;
        this.maxY = b.maxY;
        this.mode = b.mode;
        this.style = b.style;
    }

    /** A builder with nothing set and the default style. */
    public static Builder builder()
    {
        return new Builder();
    }

    /** Whether the volume is fully defined (center, both Y bounds and a non-zero radius). */
    public boolean isComplete()
    {
        // One zero radius still counts as complete; only both zero does not.
        return center != null && minY != null && maxY != null
                && (radX != 0 || radZ != 0);
    }

    @Override
    public List<Part> parts()
    {
        List<Part> parts = new ArrayList<>();
        // Without a center nothing is drawn, not even markers.
        if(center == null) return parts;

        if(isComplete())
        {
            // Unboxing is safe here because isComplete() checked both bounds for null.
            int lo = Math.min(minY, maxY);
            int hi = Math.max(minY, maxY);
            if(mode == CurveMode.SMOOTH)
                smooth(parts, lo, hi);
            else
                blocks(parts, lo, hi);

            // Markers on the center column at the bottom and top bounds.
            MarkerBox.ofBlock(new Vec3i(center.x(), lo, center.z()), style.min()).addTo(parts, "min");
            MarkerBox.ofBlock(new Vec3i(center.x(), hi, center.z()), style.max()).addTo(parts, "max");
            // One marker at the end of each radius.
            MarkerBox.ofBlock(center.add((int) radX, 0, 0), style.radX()).addTo(parts, "radX");
            MarkerBox.ofBlock(center.add(0, 0, (int) radZ), style.radZ()).addTo(parts, "radZ");
        }

        // The center marker comes last and is drawn even when the volume is incomplete.
        MarkerBox.ofBlock(center, style.center()).addTo(parts, "center");
        return parts;
    }

    /** Block-based elliptical cap rings plus a side wall over the integer bounds. */
    private void blocks(List<Part> out, int lo, int hi)
    {
        // The ring offsets are relative to the center and are computed once, then reused for every
        // layer.
        List<Vec2i> ring = EllipseRasterizer.ellipseOutline(radX, radZ);
        // hi - lo <= 2 means at most three layers, and no top or bottom part is emitted.
        if(hi - lo <= 2)
        {
            // Too low for separate caps and wall: the ring's columns over the layers lo..hi.
            List<Vec2i> columns = new ArrayList<>(ring.size());
            for(Vec2i ringPoint : ring)
                columns.add(new Vec2i(center.x() + ringPoint.x(), center.z() + ringPoint.z()));
            out.add(new Part("body", BoxSet.ofColumns(columns, lo, hi + 1), style.body()));
            return;
        }
        out.add(new Part("top", ring(ring, hi), style.top()));
        out.add(new Part("bottom", ring(ring, lo), style.bottom()));

        // The wall fills the layers between the caps, lo+1 to hi-1.
        List<Vec3i> sides = new ArrayList<>();
        // With lo 10 and hi 14 the caps sit at 10 and 14 and the wall fills 11..13.
        for(int y = lo + 1; y <= hi - 1; y++)
            for(Vec2i ringPoint : ring)
                sides.add(new Vec3i(center.x() + ringPoint.x(), y, center.z() + ringPoint.z()));
        out.add(new Part("body", BoxSet.ofBlocks(sides), style.body()));
    }

    /** Smooth cylinder and elliptical caps over the inclusive block bounds. */
    private void smooth(List<Part> out, int lo, int hi)
    {
        // The half-block offset moves from the block corner to its middle.
        double cx = center.x() + 0.5;
        double cz = center.z() + 0.5;
        // Only the magnitude matters here, since the sign affects just the radius markers. The
        // extra 0.5 reaches the end block's outer face, so radius 3 becomes 3.5.
        double rx = Math.abs(radX) + 0.5;
        double rz = Math.abs(radZ) + 0.5;
        // The top edge sits one past hi so the top block layer is included. lo 10 and hi 12 span
        // 10..13, three blocks.
        int top = hi + 1;
        out.add(new Part("body", Shapes.cylinder(new Vec3d(cx, 0, cz), rx, rz, lo, top), style.body()));
        out.add(new Part("top", Shapes.ellipseXZ(new Vec3d(cx, top, cz), rx, rz), style.top()));
        out.add(new Part("bottom", Shapes.ellipseXZ(new Vec3d(cx, lo, cz), rx, rz), style.bottom()));
    }

    /** The ring's blocks, offset from the center, at height {@code y}. */
    private BoxSet ring(List<Vec2i> ring, int y)
    {
        List<Vec3i> points = new ArrayList<>(ring.size());
        for(Vec2i ringPoint : ring)
            points.add(new Vec3i(center.x() + ringPoint.x(), y, center.z() + ringPoint.z()));
        return BoxSet.ofBlocks(points);
    }

    /**
     * Semantic visual styles of the {@linkplain SelectionCylinder#parts() parts} a
     * SelectionCylinder yields.
     */
    public record Style(MarkerStyle center, MarkerStyle min, MarkerStyle max,
            MarkerStyle radX, MarkerStyle radZ,
            ShapeStyle top, ShapeStyle body, ShapeStyle bottom)
    {
        /** All markers share one purple; the top is green, the body red and the bottom blue. */
        public static final Style DEFAULT = new Style(
                CompositeStyles.marker(0xaaaa00aa, 0x50aa00aa),
                CompositeStyles.marker(0xaaaa00aa, 0x50aa00aa),
                CompositeStyles.marker(0xaaaa00aa, 0x50aa00aa),
                CompositeStyles.marker(0xaaaa00aa, 0x50aa00aa),
                CompositeStyles.marker(0xaaaa00aa, 0x50aa00aa),
                CompositeStyles.line(0x5000aa00, 1.8f),
                CompositeStyles.line(0x50f50000, 1.4f),
                CompositeStyles.line(0x500000aa, 1.8f));

        /** Convenience mapping one style to both bounds and one to both radii. */
        public Style(MarkerStyle center, MarkerStyle bounds, MarkerStyle radius,
                ShapeStyle top, ShapeStyle body, ShapeStyle bottom)
        {
            // The bounds style serves both min and max, and the radius style serves both radX and
            // radZ.
            this(center, bounds, bounds, radius, radius, top, body, bottom);
        }

        public Style
        {
            Objects.requireNonNull(center, "center");
            Objects.requireNonNull(min, "min");
            Objects.requireNonNull(max, "max");
            Objects.requireNonNull(radX, "radX");
            Objects.requireNonNull(radZ, "radZ");
            Objects.requireNonNull(top, "top");
            Objects.requireNonNull(body, "body");
            Objects.requireNonNull(bottom, "bottom");
        }
    }

    /**
     * Builder for {@link SelectionCylinder}; obtain one via
     * {@link SelectionCylinder#builder()}.
     */
    public static final class Builder
    {
        Vec3i center;
        double radX;
        double radZ;
        Integer minY;
        Integer maxY;
        /**
         * Only SMOOTH selects the smooth shell; any other mode builds it from blocks.
         */
        CurveMode mode = CurveMode.DEFAULT;
        Style style = Style.DEFAULT;

        /** Center block of the cylinder. */
        public Builder center(Vec3i center)
        {
            this.center = center;
            return this;
        }

        /**
         * Signed X/Z radii in blocks.
         */
        public Builder radius(double radX, double radZ)
        {
            this.radX = radX;
            this.radZ = radZ;
            return this;
        }

        /** Bottom and top Y, in either order. */
        public Builder bounds(int minY, int maxY)
        {
            this.minY = minY;
            this.maxY = maxY;
            return this;
        }

        /** Sets block-based or smooth spatial rendering. */
        public Builder mode(CurveMode mode)
        {
            this.mode = Objects.requireNonNull(mode, "mode");
            return this;
        }

        /** Replaces the whole {@linkplain Style visual style}. */
        public Builder style(Style style)
        {
            this.style = Objects.requireNonNull(style, "style");
            return this;
        }

        /** Creates the immutable {@link SelectionCylinder}. */
        public SelectionCylinder build()
        {
            return new SelectionCylinder(this);
        }
    }
}
