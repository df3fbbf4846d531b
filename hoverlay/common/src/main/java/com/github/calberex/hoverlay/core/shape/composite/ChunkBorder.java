package com.github.calberex.hoverlay.core.shape.composite;

import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.shape.Line;
import com.github.calberex.hoverlay.core.shape.Segments;
import com.github.calberex.hoverlay.core.style.ShapeStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Chunk border overlay: vertical lines at the corners of a chunk and of its neighbours over a Y
 * range, plus, in {@link Mode#COMPLETE}, a block grid on the chunk's sides and height levels.
 *
 * <p>The view mode controls what is drawn: {@link Mode#OFF} draws nothing, {@link Mode#SURROUND}
 * draws only the corner lines, and {@link Mode#COMPLETE} draws the corner lines plus the grid and
 * height levels.
 */
public final class ChunkBorder implements Composite
{
    /** Default spacing between grid lines, in blocks. */
    public static final int DEFAULT_GRID_SPACING = 2;

    /** Default vertical spacing between height levels, in blocks. */
    public static final int DEFAULT_SECTION_SPACING = 16;

    /**
     * What this overlay draws. {@link #SURROUND} draws the vertical corner lines of the chunk and
     * its neighbours, and {@link #COMPLETE} adds the grid and height levels.
     */
    public enum Mode
    {
        /** Draw nothing: the overlay is suppressed. */
        OFF,
        /** Draw only the vertical corner lines of the chunk and its neighbours. */
        SURROUND,
        /** Draw the corner lines plus the grid and height levels. */
        COMPLETE
    }

    private final int chunkX;
    private final int chunkZ;
    private final int minY;
    private final int maxY;
    private final Mode mode;
    private final int gridSpacing;
    private final int sectionSpacing;
    private final Style style;

    /**
     * The Y pair is normalized here, so the builder may receive it in either order. Chunk and Y
     * default to 0 when never set.
     */
    ChunkBorder(Builder b)
    {
        this.chunkX = b.chunkX;
        this.chunkZ = b.chunkZ;
        // After the swap minY <= maxY always holds, which the grid and height loops rely on. For
        // example, height(320, -64) gives minY -64 and maxY 320.
        this.minY = Math.min(b.minY, b.maxY);
        this.maxY = Math.max(b.minY, b.maxY);
        this.mode = b.mode;
        this.gridSpacing = b.gridSpacing;
        this.sectionSpacing = b.sectionSpacing;
        this.style = b.style;
    }

    /** A builder for {@link ChunkBorder}. Set the chunk and Y range, mode, then {@link Builder#build()}. */
    public static Builder builder()
    {
        return new Builder();
    }

    @Override
    public List<Part> parts()
    {
        List<Part> parts = new ArrayList<>(3);

        // OFF yields an empty, still mutable list rather than null.
        if(mode == Mode.OFF) return parts;

        // Chunk coordinates become block coordinates. chunkX is widened to double before
        // multiplying, so large chunk indices cannot overflow int. Chunk 2 starts at block 32.0.
        double x = chunkX * 16.0, z = chunkZ * 16.0;
        double yMin = minY, yMax = maxY;

        // Vertical lines at every chunk corner of the 3x3 chunk area around this chunk.
        List<Line> chunkLines = new ArrayList<>(16);
        // The offsets -16, 0, 16 and 32 give four lines per axis, 16 in all. Together they mark
        // every corner of chunks -1..+1 around this one, matching the list capacity.
        for(int ox = -16; ox <= 32; ox += 16)
            for(int oz = -16; oz <= 32; oz += 16)
            {
                double px = x + ox, pz = z + oz;
                chunkLines.add(new Line(new Vec3d(px, yMin, pz), new Vec3d(px, yMax, pz)));
            }
        parts.add(new Part("chunk", new Segments(chunkLines), style.chunk()));

        // COMPLETE adds the grid and height levels on top of the corner lines.
        if(mode != Mode.COMPLETE) return parts;

        // This is the far corner of this chunk only; the grid and height levels never extend into
        // the neighbours.
        double xMax = x + 16.0, zMax = z + 16.0;

        // Grid: vertical lines along the four sides and a horizontal square every gridSpacing blocks.
        List<Line> gridLines = new ArrayList<>();
        // The offsets run from gridSpacing to 15, skipping 0 and 16, because the corner pillars
        // already cover the sides' ends. Spacing 2 gives offsets 2, 4, ..., 14, so 7 offsets times
        // 4 lines makes 28 lines. Spacing 16 or more draws no vertical grid lines. The builder
        // keeps gridSpacing >= 1, so the loop advances.
        for(int off = gridSpacing; off < 16; off += gridSpacing)
        {
            double px = x + off, pz = z + off;
            gridLines.add(new Line(new Vec3d(px, yMin, z), new Vec3d(px, yMax, z)));
            gridLines.add(new Line(new Vec3d(px, yMin, zMax), new Vec3d(px, yMax, zMax)));
            gridLines.add(new Line(new Vec3d(x, yMin, pz), new Vec3d(x, yMax, pz)));
            gridLines.add(new Line(new Vec3d(xMax, yMin, pz), new Vec3d(xMax, yMax, pz)));
        }
        // A square is drawn at minY and then every gridSpacing blocks. maxY gets one only when
        // maxY - minY is a multiple of the spacing. When minY == maxY a single square is drawn.
        for(int y = minY; y <= maxY; y += gridSpacing)
            square(gridLines, x, z, xMax, zMax, y);
        parts.add(new Part("grid", new Segments(gridLines), style.grid()));

        // Height levels: the four corner pillars plus a square every sectionSpacing blocks.
        List<Line> heightLines = new ArrayList<>();
        // These pillars coincide with four of the chunk lines but are drawn again in the height
        // style.
        heightLines.add(new Line(new Vec3d(x, yMin, z), new Vec3d(x, yMax, z)));
        heightLines.add(new Line(new Vec3d(x, yMin, zMax), new Vec3d(x, yMax, zMax)));
        heightLines.add(new Line(new Vec3d(xMax, yMin, z), new Vec3d(xMax, yMax, z)));
        heightLines.add(new Line(new Vec3d(xMax, yMin, zMax), new Vec3d(xMax, yMax, zMax)));
        // With minY -64, maxY 320 and spacing 16 this gives 25 squares at -64, -48, ..., 320.
        for(int y = minY; y <= maxY; y += sectionSpacing)
            square(heightLines, x, z, xMax, zMax, y);
        parts.add(new Part("height", new Segments(heightLines), style.height()));

        return parts;
    }

    /**
     * This adds the closed horizontal rectangle at height y as four edges walked corner to corner.
     */
    private static void square(List<Line> out, double x0, double z0, double x1, double z1, double y)
    {
        out.add(new Line(new Vec3d(x0, y, z0), new Vec3d(x1, y, z0)));
        out.add(new Line(new Vec3d(x1, y, z0), new Vec3d(x1, y, z1)));
        out.add(new Line(new Vec3d(x1, y, z1), new Vec3d(x0, y, z1)));
        out.add(new Line(new Vec3d(x0, y, z1), new Vec3d(x0, y, z0)));
    }

    /** Semantic visual styles of the {@linkplain ChunkBorder#parts() parts} a ChunkBorder yields. */
    public record Style(ShapeStyle chunk, ShapeStyle grid, ShapeStyle height)
    {
        /** Thin translucent red corner lines, yellow grid and blue height levels. */
        public static final Style DEFAULT = new Style(
                CompositeStyles.line(0x80ff0000, 1f),
                CompositeStyles.line(0x80ffff00, 1f),
                CompositeStyles.line(0x804040ff, 1f));

        /**
         * Every part style is required, because parts() passes them on unchecked.
         */
        public Style
        {
            Objects.requireNonNull(chunk, "chunk");
            Objects.requireNonNull(grid, "grid");
            Objects.requireNonNull(height, "height");
        }
    }

    /** Builder for {@link ChunkBorder}; obtain one via {@link ChunkBorder#builder()}. */
    public static final class Builder
    {
        int chunkX;
        int chunkZ;
        int minY;
        int maxY;
        /**
         * Unless changed, only the corner lines are drawn.
         */
        Mode mode = Mode.SURROUND;
        int gridSpacing = DEFAULT_GRID_SPACING;
        int sectionSpacing = DEFAULT_SECTION_SPACING;
        Style style = Style.DEFAULT;

        /** The chunk coordinates whose footprint is outlined. */
        public Builder chunk(int chunkX, int chunkZ)
        {
            this.chunkX = chunkX;
            this.chunkZ = chunkZ;
            return this;
        }

        /** The spanned vertical range; a reversed pair is normalized. */
        public Builder height(int minY, int maxY)
        {
            this.minY = minY;
            this.maxY = maxY;
            return this;
        }

        /** What to draw ({@link Mode#OFF}, {@link Mode#SURROUND}, or {@link Mode#COMPLETE}). */
        public Builder mode(Mode mode)
        {
            this.mode = Objects.requireNonNull(mode, "mode");
            return this;
        }

        /** Spacing between the {@link Mode#COMPLETE} grid lines; values below 1 become 1. */
        public Builder gridSpacing(int gridSpacing)
        {
            // The clamp keeps the grid loop stepping forward. A spacing of 0 would never end the
            // loop.
            this.gridSpacing = Math.max(1, gridSpacing);
            return this;
        }

        /** Vertical spacing between the {@link Mode#COMPLETE} height levels; values below 1 become 1. */
        public Builder sectionSpacing(int sectionSpacing)
        {
            // The clamp keeps the height loop stepping forward. A spacing of 0 would never end the
            // loop.
            this.sectionSpacing = Math.max(1, sectionSpacing);
            return this;
        }

        /** Replaces the whole {@linkplain Style visual style}. */
        public Builder style(Style style)
        {
            this.style = Objects.requireNonNull(style, "style");
            return this;
        }

        /** Creates the immutable {@link ChunkBorder}. */
        public ChunkBorder build()
        {
            return new ChunkBorder(this);
        }
    }
}
