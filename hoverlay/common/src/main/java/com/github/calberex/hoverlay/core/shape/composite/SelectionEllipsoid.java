package com.github.calberex.hoverlay.core.shape.composite;

import com.github.calberex.hoverlay.core.math.Vec3i;
import com.github.calberex.hoverlay.core.shape.BoxSet;
import com.github.calberex.hoverlay.core.shape.Shapes;
import com.github.calberex.hoverlay.core.style.ShapeStyle;
import com.github.calberex.hoverlay.internal.EllipsoidRasterizer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Ellipsoid selection built from a center block and three radii.
 *
 * <p>The body, center marker and every radius marker have independent styles.
 */
public final class SelectionEllipsoid implements Composite
{
    private final Vec3i center;
    private final double radX;
    private final double radY;
    private final double radZ;
    /**
     * This is a flag rather than a zero check, so radii(0, 0, 0) still counts as complete, unlike
     * a cylinder with zero radii.
     */
    private final boolean hasRadii;
    private final CurveMode mode;
    private final Style style;

    SelectionEllipsoid(Builder b)
    {
        this.center = b.center;
        this.radX = b.radX;
        this.radY = b.radY;
        this.radZ = b.radZ;
        this.hasRadii = b.hasRadii;
        this.mode = b.mode;
        this.style = b.style;
    }

    /** A builder with nothing set and the default style. */
    public static Builder builder()
    {
        return new Builder();
    }

    /** Whether the volume is fully defined: a center and radii. */
    public boolean isComplete()
    {
        return center != null && hasRadii;
    }

    @Override
    public List<Part> parts()
    {
        List<Part> parts = new ArrayList<>();
        // Without a center nothing is drawn, not even markers.
        if(center == null) return parts;

        if(hasRadii)
        {
            if(mode == CurveMode.SMOOTH)
            {
                // Only the magnitude matters here, and the extra 0.5 reaches the end block's outer
                // face, so radius 4 becomes 4.5.
                parts.add(new Part("body",
                        Shapes.ellipsoid(center.center(), Math.abs(radX) + 0.5,
                                Math.abs(radY) + 0.5, Math.abs(radZ) + 0.5), style.body()));
            }
            else
            {
                List<Vec3i> points = new ArrayList<>();
                // The signed radii go to the rasterizer unchanged, and its offsets are added to
                // the center block.
                for(Vec3i point : EllipsoidRasterizer.ellipsoidOutline(radX, radY, radZ))
                    points.add(center.add(point.x(), point.y(), point.z()));
                parts.add(new Part("body", BoxSet.ofBlocks(points), style.body()));
            }

            // One marker at the end of each radius.
            MarkerBox.ofBlock(center.add((int) radX, 0, 0), style.radX()).addTo(parts, "radX");
            // The cast truncates toward zero and keeps the sign, so radY -2.9 places the marker 2
            // blocks down.
            MarkerBox.ofBlock(center.add(0, (int) radY, 0), style.radY()).addTo(parts, "radY");
            MarkerBox.ofBlock(center.add(0, 0, (int) radZ), style.radZ()).addTo(parts, "radZ");
        }

        // The center marker comes last and is drawn even before radii are set.
        MarkerBox.ofBlock(center, style.center()).addTo(parts, "center");
        return parts;
    }

    /**
     * Semantic visual styles of the {@linkplain SelectionEllipsoid#parts() parts} a
     * SelectionEllipsoid yields.
     */
    public record Style(ShapeStyle body, MarkerStyle center, MarkerStyle radX,
            MarkerStyle radY, MarkerStyle radZ)
    {
        /** A translucent red body; the center and radius markers share one purple. */
        public static final Style DEFAULT = new Style(
                CompositeStyles.line(0x50f50000, 1.4f),
                CompositeStyles.marker(0xaaaa00aa, 0x50aa00aa),
                CompositeStyles.marker(0xaaaa00aa, 0x50aa00aa),
                CompositeStyles.marker(0xaaaa00aa, 0x50aa00aa),
                CompositeStyles.marker(0xaaaa00aa, 0x50aa00aa));

        /** Shared-radius convenience mapping one radius style to X, Y and Z. */
        public Style(ShapeStyle body, MarkerStyle center, MarkerStyle radius)
        {
            // One radius style is applied to radX, radY and radZ.
            this(body, center, radius, radius, radius);
        }

        public Style
        {
            Objects.requireNonNull(body, "body");
            Objects.requireNonNull(center, "center");
            Objects.requireNonNull(radX, "radX");
            Objects.requireNonNull(radY, "radY");
            Objects.requireNonNull(radZ, "radZ");
        }
    }

    /**
     * Builder for {@link SelectionEllipsoid}; obtain one via
     * {@link SelectionEllipsoid#builder()}.
     */
    public static final class Builder
    {
        Vec3i center;
        double radX;
        double radY;
        double radZ;
        boolean hasRadii;
        CurveMode mode = CurveMode.DEFAULT;
        Style style = Style.DEFAULT;

        /** Center block of the ellipsoid. */
        public Builder center(Vec3i center)
        {
            this.center = center;
            return this;
        }

        /**
         * Signed X/Y/Z radii in blocks.
         */
        public Builder radii(double radX, double radY, double radZ)
        {
            this.radX = radX;
            this.radY = radY;
            this.radZ = radZ;
            // The flag is set even for zero radii, and nothing in the builder clears it again.
            hasRadii = true;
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

        /** Creates the immutable {@link SelectionEllipsoid}. */
        public SelectionEllipsoid build()
        {
            return new SelectionEllipsoid(this);
        }
    }
}
