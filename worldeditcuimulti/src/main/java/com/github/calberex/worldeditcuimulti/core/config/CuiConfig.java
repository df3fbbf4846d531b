package com.github.calberex.worldeditcuimulti.core.config;

import com.github.calberex.hoverlay.core.backend.LodSettings;
import com.github.calberex.hoverlay.core.shape.composite.ChunkBorder;
import com.github.calberex.hoverlay.core.shape.composite.CurveMode;
import com.github.calberex.hoverlay.core.shape.composite.SelectionCuboid;
import com.github.calberex.hoverlay.core.shape.composite.SelectionCylinder;
import com.github.calberex.hoverlay.core.shape.composite.SelectionEllipsoid;
import com.github.calberex.hoverlay.core.shape.composite.SelectionPolygon;
import com.github.calberex.hoverlay.core.shape.composite.SelectionPolyhedron;

/**
 * The mod's settings, saved as {@code config/worldeditcuimulti.json} by {@link ConfigIO}. The
 * screens, commands and HUD edit one instance in place.
 *
 * <p>The styles start as the hoverlay composites' own defaults, so the drawing looks as hoverlay's
 * defaults unless configured.
 */
public final class CuiConfig {

    /** Master switch of the selection drawing. */
    public boolean enable = true;
    /** Draws every style above the terrain. */
    public boolean seeThrough;
    /** How curved selections are drawn; read through {@link #curveMode()}. */
    private CurveMode curveMode = CurveMode.DEFAULT;

    public CuiSection cui = new CuiSection();
    public GdSection gd = new GdSection();
    public ChunkSection chunk = new ChunkSection();
    public DistanceSection distance = new DistanceSection();
    public RenderSection render = new RenderSection();

    private CuiConfig() {
    }

    /** A config holding every default. */
    public static CuiConfig defaults() {
        return new CuiConfig();
    }

    public boolean seeThrough() {
        return seeThrough;
    }

    /** The curve mode; one missing from the file counts as {@link CurveMode#DEFAULT}. */
    public CurveMode curveMode() {
        return curveMode == null ? CurveMode.DEFAULT : curveMode;
    }

    /** Switches between block-based and smooth curves. */
    public void toggleCurveMode() {
        curveMode = curveMode() == CurveMode.SMOOTH ? CurveMode.DEFAULT : CurveMode.SMOOTH;
    }

    /** What the chunk overlay draws: nothing, hoverlay's {@link ChunkBorder.Mode} of the same name. */
    public enum ChunkMode {
        OFF,
        SURROUND,
        COMPLETE;

        /** The following mode, wrapping round to the first. */
        public ChunkMode next() {
            return values()[(ordinal() + 1) % values().length];
        }
    }

    /** What the distance HUD shows: nothing, the distance to the point looked at, or to the centre of its block. */
    public enum DistanceMode {
        OFF,
        EXACT,
        BLOCK;

        /** The following mode, wrapping round to the first. */
        public DistanceMode next() {
            return values()[(ordinal() + 1) % values().length];
        }
    }

    /** The CUI selection: its switch and one style page per selection kind. */
    public static final class CuiSection {
        public boolean enable = true;
        public CuboidStyles cuboid = new CuboidStyles();
        public CylinderStyles cylinder = new CylinderStyles();
        public EllipsoidStyles ellipsoid = new EllipsoidStyles();
        public PolygonStyles polygon = new PolygonStyles();
        /** The polyhedron selection. */
        public ConvexStyles convex = new ConvexStyles();
    }

    /** Cuboid selection styles. */
    public static class CuboidStyles {
        public StyleConfig point1 = StyleConfig.of(SelectionCuboid.Style.DEFAULT.point1());
        public StyleConfig point2 = StyleConfig.of(SelectionCuboid.Style.DEFAULT.point2());
        public StyleConfig edges = StyleConfig.of(SelectionCuboid.Style.DEFAULT.edges());
        public StyleConfig grid = StyleConfig.of(SelectionCuboid.Style.DEFAULT.grid());
    }

    /** Cylinder selection styles. */
    public static final class CylinderStyles {
        public StyleConfig center = StyleConfig.of(SelectionCylinder.Style.DEFAULT.center());
        public StyleConfig top = StyleConfig.of(SelectionCylinder.Style.DEFAULT.top());
        public StyleConfig body = StyleConfig.of(SelectionCylinder.Style.DEFAULT.body());
        public StyleConfig bottom = StyleConfig.of(SelectionCylinder.Style.DEFAULT.bottom());
        /** Both height markers. */
        public StyleConfig bounds = StyleConfig.of(SelectionCylinder.Style.DEFAULT.min());
        /** Both radius markers. */
        public StyleConfig radius = StyleConfig.of(SelectionCylinder.Style.DEFAULT.radX());
    }

    /** Ellipsoid selection styles. */
    public static final class EllipsoidStyles {
        public StyleConfig body = StyleConfig.of(SelectionEllipsoid.Style.DEFAULT.body());
        public StyleConfig center = StyleConfig.of(SelectionEllipsoid.Style.DEFAULT.center());
        public StyleConfig radX = StyleConfig.of(SelectionEllipsoid.Style.DEFAULT.radX());
        public StyleConfig radY = StyleConfig.of(SelectionEllipsoid.Style.DEFAULT.radY());
        public StyleConfig radZ = StyleConfig.of(SelectionEllipsoid.Style.DEFAULT.radZ());
    }

    /** Polygon selection styles. */
    public static final class PolygonStyles {
        public StyleConfig outline = StyleConfig.of(SelectionPolygon.Style.DEFAULT.outline());
        public StyleConfig grid = StyleConfig.of(SelectionPolygon.Style.DEFAULT.grid());
    }

    /** Polyhedron selection styles. */
    public static final class ConvexStyles {
        public StyleConfig vertex0 = StyleConfig.of(SelectionPolyhedron.Style.DEFAULT.vertex0());
        public StyleConfig vertices = StyleConfig.of(SelectionPolyhedron.Style.DEFAULT.vertices());
        public StyleConfig edges = StyleConfig.of(SelectionPolyhedron.Style.DEFAULT.edges());
    }

    /** The GD page: a switch and cuboid-like styles, held and saved. */
    public static final class GdSection extends CuboidStyles {
        public boolean enable = true;
    }

    /** The chunk overlay, drawn by hoverlay's {@link ChunkBorder}. */
    public static final class ChunkSection {
        public boolean enable = true;
        /** hoverlay's {@link ChunkBorder} default mode. */
        public ChunkMode mode = ChunkMode.SURROUND;
        public StyleConfig chunk = StyleConfig.of(ChunkBorder.Style.DEFAULT.chunk());
        public StyleConfig grid = StyleConfig.of(ChunkBorder.Style.DEFAULT.grid());
        public StyleConfig height = StyleConfig.of(ChunkBorder.Style.DEFAULT.height());
    }

    /** The distance HUD. */
    public static final class DistanceSection {
        /** The HUD shows only when this is {@code true}. */
        public Boolean enable = true;
        public DistanceMode mode = DistanceMode.OFF;
        /** Text colour, {@code #RRGGBB} or {@code #AARRGGBB}. */
        public String textColor = "#FFFFAA00";
    }

    /** Render settings applied to the mod's scenes. */
    public static final class RenderSection {
        /** Clip distance in blocks, zero or below for none; 128 is a hoverlay scene's own cap. */
        public double maxDistance = 128.0;
        /** Curve segments per block, hoverlay's {@link LodSettings#DEFAULT} slope. */
        public double lodDensity = LodSettings.DEFAULT.segmentsPerUnit();
    }
}
