package com.github.calberex.hoverlay.core.shape.composite;

import com.github.calberex.hoverlay.core.math.Vec2i;
import com.github.calberex.hoverlay.core.shape.BoxSet;
import com.github.calberex.hoverlay.core.shape.Shapes;
import com.github.calberex.hoverlay.core.style.ShapeStyle;
import com.github.calberex.hoverlay.internal.LineRasterizer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Highlights a column polygon: a set of (x,z) vertices extruded between {@code minY} and
 * {@code maxY}. {@link #parts()} produces, as {@link ShapeStyle}-based parts:
 * <ul>
 *   <li>{@code "outline"} – the vertex columns, or a true 2D polygon in {@link CurveMode#SMOOTH} mode;</li>
 *   <li>{@code "grid"} (if {@link Builder#grid} is on) – the columns along the edges between the vertices.</li>
 * </ul>
 */
public final class SelectionPolygon implements Composite
{
	private final List<Vec2i> vertices;
	private final int         minY;
	private final int         maxY;
	private final boolean     drawGrid;
	private final CurveMode   mode;
	private final Style       style;

	/** Style: outline + edge grid. */
	public record Style(ShapeStyle outline, ShapeStyle grid)
	{
		public static final Style DEFAULT = new Style(
				CompositeStyles.line(0xB428FFF0, 1.8f),
				CompositeStyles.line(0x50F50000, 1.0f));

		public Style
		{
			Objects.requireNonNull(outline, "outline");
			Objects.requireNonNull(grid, "grid");
		}
	}

	SelectionPolygon(Builder b)
	{
		// Null vertices are dropped here because List.copyOf rejects nulls; the copy also keeps
		// later builder changes from reaching this shape.
		List<Vec2i> nonNull = new ArrayList<>();
		for(Vec2i vertex : b.vertices)
			if(vertex != null)
				nonNull.add(vertex);
		this.vertices = List.copyOf(nonNull);
		// Reversed bounds are swapped, so bounds(10, 3) gives minY 3 and maxY 10.
		this.minY = Math.min(b.minY, b.maxY);
		this.maxY = Math.max(b.minY, b.maxY);
		this.drawGrid = b.drawGrid;
		this.mode = b.mode;
		this.style = b.style;
	}

	/** Returns a new builder. */
	public static Builder builder()
	{
		return new Builder();
	}

	/** Whether at least two vertices are set (i.e. a polygon exists). */
	public boolean isComplete()
	{
		return vertices.size() >= 2;
	}

	@Override
	public List<Part> parts()
	{
		List<Part> list = new ArrayList<>(2);
		if(!this.isComplete())
			return list;
		// The top is one past maxY so the highest block is fully covered: with minY 3 and maxY 10
		// the columns span 3 to 11.
		double top = maxY + 1.0; // top face of the column

		// Passes maxY + 1 so the smooth outline has the same top face as the block columns.
		if(mode == CurveMode.SMOOTH)
			list.add(new Part("outline", Shapes.polygon2d(vertices, minY, maxY + 1), style.outline()));
		else
			list.add(new Part("outline", BoxSet.ofColumns(vertices, minY, top), style.outline()));
		if(drawGrid)
		{
			Set<Vec2i> edges = edgeColumns();
			// The grid part is left out when every rasterised column was a corner.
			if(!edges.isEmpty())
				list.add(new Part("grid", BoxSet.ofColumns(edges, minY, top), style.grid()));
		}
		return list;
	}

	/**
	 * Columns rasterised on the polygon boundary (excluding the corner vertices themselves, which
	 * the outline box already draws). The closing edge is included only when there are at least three
	 * vertices – two vertices describe a line segment, not an enclosed polygon.
	 */
	private Set<Vec2i> edgeColumns()
	{
		Set<Vec2i> out = new LinkedHashSet<>();
		int n = vertices.size();
		// Two vertices give one edge (0→1). Three or more also add the closing edge back to vertex
		// 0, the only one where the modulo wraps.
		int edges = (n > 2) ? n : (n - 1); // close only a real polygon
		for(int k = 0; k < edges; k++)
			out.addAll(LineRasterizer.pixelLine(vertices.get(k), vertices.get((k + 1) % n)));
		// Corners are removed after all edges are rasterised, so the grid never repeats a column
		// the outline already draws. The set also drops columns shared by two edges.
		vertices.forEach(out::remove); // corners already drawn by the outline box
		return out;
	}

	/** Builder for {@link SelectionPolygon}. */
	public static final class Builder
	{
		final List<Vec2i> vertices = new ArrayList<>();
		int        minY;
		int        maxY;
		boolean    drawGrid = true;
		CurveMode  mode     = CurveMode.DEFAULT;
		Style      style    = Style.DEFAULT;

		/** Replaces all vertices. */
		public Builder vertices(List<Vec2i> v)
		{
			this.vertices.clear();
			// Null entries are accepted here and dropped in the SelectionPolygon constructor.
			this.vertices.addAll(v);
			return this;
		}

		/** Appends one vertex. */
		public Builder vertex(Vec2i v)
		{
			this.vertices.add(v);
			return this;
		}

		/** Vertical extent of the column. */
		public Builder bounds(int minY, int maxY)
		{
			this.minY = minY;
			this.maxY = maxY;
			return this;
		}

		/** Whether to draw the grid along the polygon edges. */
		public Builder grid(boolean drawGrid)
		{
			this.drawGrid = drawGrid;
			return this;
		}

		/** Contour geometry: {@link CurveMode#SMOOTH} draws a true 2D polygon outline, other modes
		 * draw block columns. The grid stays block-based. */
		public Builder mode(CurveMode mode)
		{
			this.mode = Objects.requireNonNull(mode, "mode");
			return this;
		}

		/** Sets the style. */
		public Builder style(Style style)
		{
			this.style = Objects.requireNonNull(style, "style");
			return this;
		}

		/** Creates the shape. */
		public SelectionPolygon build()
		{
			return new SelectionPolygon(this);
		}
	}
}
