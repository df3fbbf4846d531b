package com.github.calberex.hoverlay.core.shape.composite;

import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.math.Vec3i;
import com.github.calberex.hoverlay.core.shape.Shapes;
import com.github.calberex.hoverlay.core.style.ShapeStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Highlights a set of vertices as markers joined by edges.
 *
 * <p>Each vertex is drawn as a marker box. With fewer than four vertices the markers are joined
 * by a simple polygonal path (each consecutive pair joined; two vertices give a single edge). Once
 * four or more vertices exist, a single hull part is traced by {@link Shapes#polyhedron}.
 *
 * <p>The parts are {@code v0} / {@code v1} / … (one per vertex), and either {@code hull} or
 * {@code edge0} / {@code edge1} / ….
 */
public final class SelectionPolyhedron implements Composite
{
	private final List<Vec3i> vertices;
	private final Style       style;

	/** Style: vertex markers + edges. */
	public record Style(MarkerStyle vertex0, MarkerStyle vertices, ShapeStyle edges)
	{
		/** Default style (distinct first-vertex marker, shared marker for the rest, translucent edges). */
		public static final Style DEFAULT = new Style(
				CompositeStyles.marker(0xAA00AA00, 0x5000AA00),
				CompositeStyles.marker(0xD200AAAA),
				CompositeStyles.line(0xAAAA2F88, 1.8f));

		public Style
		{
			Objects.requireNonNull(vertex0, "vertex0");
			Objects.requireNonNull(vertices, "vertices");
			Objects.requireNonNull(edges, "edges");
		}
	}

	SelectionPolyhedron(Builder b)
	{
		// The ArrayList copy keeps null entries. parts() skips them, so the list indices still
		// match the caller's vertex positions.
		this.vertices = new ArrayList<>(b.vertices);
		this.style = b.style;
	}

	/** Returns a new builder. */
	public static Builder builder()
	{
		return new Builder();
	}

	@Override
	public List<Part> parts()
	{
		List<Part> out = new ArrayList<>();
		List<Vec3d> dots = new ArrayList<>();
		for(int i = 0; i < vertices.size(); i++)
		{
			Vec3i v = vertices.get(i);
			// A null vertex is skipped, but i still advances. Part names therefore follow list
			// positions ("v0", "v2" when vertex 1 is null). If vertex 0 is null, no marker gets
			// the vertex0 style.
			if(v == null)
				continue;
			dots.add(v.center());
			// Vertex 0 is the "start marker"; the rest share one style.
			MarkerStyle vs = (i == 0) ? style.vertex0() : style.vertices();
			MarkerBox.ofBlock(v, vs).addTo(out, "v" + i);
		}
		// Counts the non-null vertices actually drawn, not vertices.size().
		if(dots.size() >= 4)
		{
			// Four or more vertices → a convex hull.
			out.add(new Part("hull", Shapes.polyhedron(dots), style.edges()));
		}
		else if(dots.size() >= 2)
		{
			// Under four vertices, join consecutive vertices straight: a polygonal path that does
			// not close for only two.
			for(int k = 0; k < dots.size(); k++)
			{
				// With two points, k = 1 would add 1→0, a duplicate of edge 0. With three points,
				// k = 2 adds 2→0 and closes a triangle (edge0..edge2).
				if(dots.size() == 2 && k == 1)
					break; // a two-vertex "line" is the single edge from 0 to 1
				out.add(new Part("edge" + k, Shapes.line(dots.get(k), dots.get((k + 1) % dots.size())), style.edges()));
			}
		}
		return out;
	}

	/** Builder for {@link SelectionPolyhedron}. */
	public static final class Builder
	{
		final List<Vec3i> vertices = new ArrayList<>();
		Style style = Style.DEFAULT;

		/** Replaces all vertices. */
		public Builder vertices(List<Vec3i> v)
		{
			this.vertices.clear();
			this.vertices.addAll(v);
			return this;
		}

		/** Appends one vertex. */
		public Builder vertex(Vec3i v)
		{
			this.vertices.add(v);
			return this;
		}

		/** Sets the style. */
		public Builder style(Style style)
		{
			this.style = Objects.requireNonNull(style, "style");
			return this;
		}

		/** Creates the shape. */
		public SelectionPolyhedron build()
		{
			return new SelectionPolyhedron(this);
		}
	}
}
