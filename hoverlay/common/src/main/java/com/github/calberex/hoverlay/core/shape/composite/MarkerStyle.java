package com.github.calberex.hoverlay.core.shape.composite;

import com.github.calberex.hoverlay.core.style.ShapeStyle;

import java.util.Objects;

/**
 * Geometric framing for one block-marker inside a multi-shape composite.
 *
 * <p>The inner {@link #main()} layer frames the exact box. The optional {@link #outer()}
 * outline adds a second frame just outside it.
 *
 * @param main box color/width of the inner line
 * @param outer box color/width of the optional outer line, or {@code null}
 * @param gap how far the outer box extends outside the exact box
 */
public record MarkerStyle(ShapeStyle main, ShapeStyle outer, double gap)
{
    /** Default visual thickness of an inner marker frame. */
    public static final float DEFAULT_MAIN_WIDTH = 1.8f;

    /** Default visual thickness of an optional outer marker frame. */
    public static final float DEFAULT_OUTER_WIDTH = 1.8f;

    /** Default amount the outer frame extends outside the exact box. */
    public static final double DEFAULT_GAP = 0.03;

    /**
     * Only main is required. A null outer is allowed and means no outer frame. The gap is not
     * checked.
     */
    public MarkerStyle
    {
        Objects.requireNonNull(main, "main");
    }

    /** A marker with only the inner frame. */
    public static MarkerStyle of(ShapeStyle main)
    {
        return new MarkerStyle(main, null, DEFAULT_GAP);
    }

    /** A framed marker from packed ARGB colors. */
    public static MarkerStyle of(int mainArgb, int outerArgb)
    {
        // Both frames use width 1.8 and the default gap 0.03.
        return new MarkerStyle(ShapeStyle.of(mainArgb, DEFAULT_MAIN_WIDTH),
                ShapeStyle.of(outerArgb, DEFAULT_OUTER_WIDTH), DEFAULT_GAP);
    }

    /** A framed marker with an explicit inner style and packed outer color. */
    public static MarkerStyle of(ShapeStyle main, int outerArgb)
    {
        return new MarkerStyle(main, ShapeStyle.of(outerArgb, DEFAULT_OUTER_WIDTH), DEFAULT_GAP);
    }

    /** Whether the marker also draws the outer frame. */
    public boolean hasOuter()
    {
        // A null outer is the sole switch for the outer frame.
        return outer != null;
    }

    /** Same marker with a different inner frame. */
    public MarkerStyle withMain(ShapeStyle main)
    {
        return new MarkerStyle(main, outer, gap);
    }

    /** Same marker with a different outer frame. */
    public MarkerStyle withOuter(ShapeStyle outer)
    {
        // Passing null removes the outer frame.
        return new MarkerStyle(main, outer, gap);
    }

    /** Same marker with a different outer frame gap. */
    public MarkerStyle withGap(double gap)
    {
        return new MarkerStyle(main, outer, gap);
    }

    /** Same marker with auto hidden-line rendering on every present line. */
    public MarkerStyle withHiddenAuto()
    {
        // An absent outer frame stays absent rather than gaining a style.
        return new MarkerStyle(
                main.withHiddenAuto(),
                outer == null ? null : outer.withHiddenAuto(),
                gap);
    }
}
