package com.github.calberex.worldeditcuimulti.core.config;

import com.github.calberex.hoverlay.core.shape.composite.MarkerStyle;
import com.github.calberex.hoverlay.core.style.ShapeStyle;
import com.github.calberex.worldeditcuimulti.core.bridge.CuiColors;

import java.util.Objects;

/**
 * One configurable style, as the config file and the style screen hold it, and its conversion into
 * hoverlay's {@link ShapeStyle} (lines, surfaces) or {@link MarkerStyle} (block markers).
 */
public final class StyleConfig {

    /** Used when {@link #color} is no colour. */
    private static final int FALLBACK_ARGB = 0xFFFFFFFF;

    /** Line colour, {@code #RRGGBB} or {@code #AARRGGBB}. */
    public String color = CuiColors.format(FALLBACK_ARGB);
    /** Fill colour, or blank for none. */
    public String fill = "";
    /** Line width. */
    public float width = 1f;
    /** Drawn above the terrain, whatever the config-wide see-through switch says. */
    public boolean seeThrough;
    /**
     * A marker's outer frame colour, blank for no outer frame; {@code null} for a style that is no
     * marker (the style screen then shows no outer box).
     */
    public String outer;
    /** The look behind solid blocks: blank or {@code auto} (derived), {@code none} (not drawn) or a colour. */
    public String hidden = "auto";

    /** Also used by Gson for a style missing from the file. */
    StyleConfig() {
    }

    public boolean seeThrough() {
        return seeThrough;
    }

    /** The config of a line or surface style, e.g. a hoverlay default. */
    public static StyleConfig of(ShapeStyle style) {
        StyleConfig s = new StyleConfig();
        s.color = CuiColors.format(style.argb());
        s.fill = style.hasFill() ? CuiColors.format(style.fillArgb()) : "";
        s.width = style.lineWidth();
        s.seeThrough = style.seeThrough();
        if (!style.hasHidden()) {
            s.hidden = "none";
        } else if (!style.hidden().equals(ShapeStyle.hiddenAuto(style.argb(), style.lineWidth()))) {
            s.hidden = CuiColors.format(style.hidden().argb());
        }
        return s;
    }

    /** The config of a marker style; its outer frame takes the inner frame's width. */
    public static StyleConfig of(MarkerStyle marker) {
        StyleConfig s = of(marker.main());
        s.outer = marker.hasOuter() ? CuiColors.format(marker.outer().argb()) : "";
        return s;
    }

    /** This style as a line or surface style; {@code seeThroughAll} is the config-wide switch. */
    public ShapeStyle toShapeStyle(boolean seeThroughAll) {
        return build(color, CuiColors.parse(fill), seeThroughAll);
    }

    /** This style as a block marker, with an outer frame when {@link #outer} is a colour. */
    public MarkerStyle toMarkerStyle(boolean seeThroughAll) {
        ShapeStyle outerStyle = CuiColors.parse(outer) == null ? null : build(outer, null, seeThroughAll);
        return new MarkerStyle(toShapeStyle(seeThroughAll), outerStyle, MarkerStyle.DEFAULT_GAP);
    }

    private ShapeStyle build(String line, Integer fillArgb, boolean seeThroughAll) {
        ShapeStyle.Builder b = ShapeStyle.builder()
                .line(Objects.requireNonNullElse(CuiColors.parse(line), FALLBACK_ARGB), width)
                .seeThrough(seeThrough || seeThroughAll);
        if (fillArgb != null) {
            b.fill(fillArgb);
        }
        Integer hiddenArgb = CuiColors.parse(hidden);
        if (hiddenArgb != null) {
            b.hidden(hiddenArgb);
        } else if ("none".equalsIgnoreCase(hidden)) {
            b.noHidden();
        } else {
            b.hiddenAuto();
        }
        return b.build();
    }

    /** Takes every value of {@code other}. */
    void set(StyleConfig other) {
        color = other.color;
        fill = other.fill;
        width = other.width;
        seeThrough = other.seeThrough;
        outer = other.outer;
        hidden = other.hidden;
    }
}
