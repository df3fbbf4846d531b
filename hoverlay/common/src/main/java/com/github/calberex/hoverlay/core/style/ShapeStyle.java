package com.github.calberex.hoverlay.core.style;

/**
 * Definition (pure, immutable) of a drawn element's style: colour, line width, optional fill and
 * seen-through rendering.
 *
 * <p>Colours are packed <strong>ARGB</strong> (8 bits per channel) and store alpha.
 *
 * <p>Optionally carries a {@linkplain #hidden() hidden variant}: the style a part is drawn with
 * where it lies <strong>behind a solid occluder</strong>. A {@code null} hidden style means that
 * part is not drawn there. Build one with {@link #hiddenAuto(int, float)} for the conventional
 * look, or assign any style explicitly via {@link Builder#hidden(ShapeStyle)} /
 * {@link #withHidden(ShapeStyle)}.
 *
 * <p>All {@code withX} methods return a modified <strong>copy</strong> — instances are never mutated.
 *
 * @param argb        line colour, packed ARGB
 * @param lineWidth   line width
 * @param seeThrough  whether the shape must be drawn above the terrain (depth test bypassed)
 * @param fillArgb    packed-ARGB fill colour, or {@code null} for no filling (lines only)
 * @param hidden      style used behind occluders, or {@code null} if hidden parts are omitted
 */
public record ShapeStyle(int argb, float lineWidth, boolean seeThrough, Integer fillArgb, ShapeStyle hidden)
{
	/** Alpha multiplier applied by {@link #hiddenAuto(int, float)}: strongly reduces opacity so behind-geometry reads as behind. */
	public static final float HIDDEN_ALPHA_FACTOR = 0.30f;
	/** Colour multiplier applied by {@link #hiddenAuto(int, float)}: slightly darkens the hue. */
	public static final float HIDDEN_COLOR_FACTOR = 0.80f;

	/** Canonical constructor: normalises {@code hidden} so it is seen-through and can never itself carry a nested hidden. */
	public ShapeStyle
	{
		// The hidden style is always rebuilt as seen-through and without its own hidden style, so
		// hidden nesting is at most one level deep. This also applies through withHidden and the
		// builder.
		if(hidden != null)
			hidden = new ShapeStyle(hidden.argb, hidden.lineWidth, true, hidden.fillArgb, null);
	}

	/** Creates a style without a hidden variant. */
	public ShapeStyle(int argb, float lineWidth, boolean seeThrough, Integer fillArgb)
	{
		this(argb, lineWidth, seeThrough, fillArgb, null);
	}

	/** Creates a line style without fill and without a hidden variant. */
	public ShapeStyle(int argb, float lineWidth, boolean seeThrough)
	{
		this(argb, lineWidth, seeThrough, null, null);
	}

	/** Creates a normal-width line with no hidden variant. */
	public static ShapeStyle of(int argb)
	{
		return new ShapeStyle(argb, 1.0f, false, null, null);
	}

	/** Creates a line with the given width and no hidden variant. */
	public static ShapeStyle of(int argb, float lineWidth)
	{
		return new ShapeStyle(argb, lineWidth, false, null, null);
	}

	/** Returns a new builder. */
	public static Builder builder()
	{
		return new Builder();
	}

	/** Returns a copy with another colour. */
	public ShapeStyle withArgb(int argb)
	{
		return new ShapeStyle(argb, lineWidth, seeThrough, fillArgb, hidden);
	}

	/** Returns a copy with another line width. */
	public ShapeStyle withLineWidth(float lineWidth)
	{
		return new ShapeStyle(argb, lineWidth, seeThrough, fillArgb, hidden);
	}

	/** Returns a copy with the seen-through flag enabled or disabled. */
	public ShapeStyle withSeeThrough(boolean seeThrough)
	{
		return new ShapeStyle(argb, lineWidth, seeThrough, fillArgb, hidden);
	}

	/** Returns a copy with another fill colour (may be {@code null} to remove filling). */
	public ShapeStyle withFill(Integer fillArgb)
	{
		return new ShapeStyle(argb, lineWidth, seeThrough, fillArgb, hidden);
	}

	/** Returns a copy with an explicit hidden style (may be {@code null} to omit hidden parts). */
	public ShapeStyle withHidden(ShapeStyle hidden)
	{
		return new ShapeStyle(argb, lineWidth, seeThrough, fillArgb, hidden);
	}

	/** Returns a copy whose hidden style is the conventional reduction of this style. */
	public ShapeStyle withHiddenAuto()
	{
		// The hidden style is derived from the current colour and width. A later withArgb or
		// withLineWidth keeps this old hidden style.
		return withHidden(hiddenAuto(argb, lineWidth));
	}

	/**
	 * Conventional hidden style for a visible colour: the same hue with alpha strongly reduced and
	 * the colour slightly darkened, seen-through, so hidden parts read as behind solid geometry.
	 */
	public static ShapeStyle hiddenAuto(int visibleArgb, float lineWidth)
	{
		// The automatic hidden style never has a fill, even when the visible style does.
		return new ShapeStyle(deriveHiddenArgb(visibleArgb), lineWidth, true, null, null);
	}

	/** Derives a hidden ARGB from a visible one: alpha × {@link #HIDDEN_ALPHA_FACTOR}, color × {@link #HIDDEN_COLOR_FACTOR}. */
	public static int deriveHiddenArgb(int visibleArgb)
	{
		// Shift binds tighter than &, so this is (v >> 24) & 0xFF. The mask removes the sign
		// extension of >> when alpha is 0x80 or more. Example: 0xB428FFF0 gives a 180→54, r 40→32,
		// g 255→204, b 240→192, so the result is 0x3620CCC0.
		int a = scale(visibleArgb >> 24 & 0xFF, HIDDEN_ALPHA_FACTOR);
		int r = scale(visibleArgb >> 16 & 0xFF, HIDDEN_COLOR_FACTOR);
		int g = scale(visibleArgb >> 8 & 0xFF, HIDDEN_COLOR_FACTOR);
		int b = scale(visibleArgb & 0xFF, HIDDEN_COLOR_FACTOR);
		// Alpha is at most round(255 × 0.30) = 77 here, so a << 24 never sets the sign bit.
		return a << 24 | r << 16 | g << 8 | b;
	}

	/** Scales one 8-bit channel by {@code factor}, clamped to [0, 255]. */
	private static int scale(int channel, float factor)
	{
		// With factors in [0, 1] the result already lies in [0, 255]; the clamp only matters for
		// other factors.
		return Math.max(0, Math.min(255, Math.round(channel * factor)));
	}

	/** Whether this style also fills the shape. */
	public boolean hasFill()
	{
		return fillArgb != null;
	}

	/** Whether this style defines a hidden variant. */
	public boolean hasHidden()
	{
		return hidden != null;
	}

	/**
	 * @return red component [0;255] (line colour)
	 */
	public int r()
	{
		return argb >> 16 & 0xFF;
	}

	/**
	 * @return green component [0;255] (line colour)
	 */
	public int g()
	{
		return argb >> 8 & 0xFF;
	}

	/**
	 * @return blue component [0;255] (line colour)
	 */
	public int b()
	{
		return argb & 0xFF;
	}

	/**
	 * @return alpha component [0;255] (line colour)
	 */
	public int a()
	{
		// The mask is needed because >> is arithmetic: without it, alpha 0x80 or more would come
		// out negative.
		return argb >> 24 & 0xFF;
	}

	/**
	 * @return red component [0;255] of the fill colour (0 if none)
	 */
	public int fillR()
	{
		// The hasFill guard avoids unboxing a null fillArgb.
		return hasFill() ? (fillArgb >> 16 & 0xFF) : 0;
	}

	/**
	 * @return green component [0;255] of the fill colour (0 if none)
	 */
	public int fillG()
	{
		return hasFill() ? (fillArgb >> 8 & 0xFF) : 0;
	}

	/**
	 * @return blue component [0;255] of the fill colour (0 if none)
	 */
	public int fillB()
	{
		return hasFill() ? (fillArgb & 0xFF) : 0;
	}

	/**
	 * @return alpha component [0;255] of the fill colour (0 if none)
	 */
	public int fillA()
	{
		return hasFill() ? (fillArgb >> 24 & 0xFF) : 0;
	}

	/**
	 * Builder for {@link ShapeStyle}. The hidden variant is set explicitly via
	 * {@link #hidden(ShapeStyle)} or derived at {@link #build()} time via {@link #hiddenAuto()}
	 * (which follows later changes of line/line-width).
	 */
	public static final class Builder
	{
		/**
		 * Defaults: opaque white, width 1, depth-tested, no fill, no hidden style.
		 */
		private int     argb       = 0xFFFFFFFF;
		private float   lineWidth  = 1f;
		private boolean seeThrough  = false;
		private Integer fillArgb    = null;
		private ShapeStyle hidden    = null;
		private boolean    hiddenAuto = false;

		/** Line colour. */
		public Builder line(int argb)
		{
			this.argb = argb;
			return this;
		}

		/** Line colour and width. */
		public Builder line(int argb, float width)
		{
			this.argb = argb;
			this.lineWidth = width;
			return this;
		}

		/** Fill colour; setting one also fills the shape. */
		public Builder fill(int fillArgb)
		{
			this.fillArgb = fillArgb;
			return this;
		}

		/** Seen-through rendering; drawn above the terrain (depth test bypassed). */
		public Builder seeThrough(boolean seeThrough)
		{
			this.seeThrough = seeThrough;
			return this;
		}

		/** Sets an explicit hidden style. Overrides any auto mode. */
		public Builder hidden(ShapeStyle hidden)
		{
			this.hidden = hidden;
			// hidden, hiddenAuto and noHidden each override one another, so the last call wins.
			this.hiddenAuto = false;
			return this;
		}

		/** Sets an explicit hidden colour with the visible line's width and seen-through enabled. */
		public Builder hidden(int argb)
		{
			// Captures the line width current at this call. A later line(argb, width) does not
			// update it, unlike hiddenAuto().
			return hidden(new ShapeStyle(argb, lineWidth, true));
		}

		/** Sets an explicit hidden colour and width. */
		public Builder hidden(int argb, float lineWidth)
		{
			return hidden(new ShapeStyle(argb, lineWidth, true));
		}

		/**
		 * Derives the hidden variant at {@link #build()} time using the conventional reduction
		 * (same hue, much lower alpha, slightly darker, seen-through). Evaluated after the
		 * line/line-width are known, so the reduction always tracks the visible style.
		 */
		public Builder hiddenAuto()
		{
			this.hidden = null;
			this.hiddenAuto = true;
			return this;
		}

		/** Removes the hidden style so hidden parts are omitted. */
		public Builder noHidden()
		{
			this.hidden = null;
			this.hiddenAuto = false;
			return this;
		}

		/**
		 * Builds the style.
		 *
		 * @return the immutable style
		 */
		public ShapeStyle build()
		{
			// The automatic variant is computed only here, from the final colour and width.
			ShapeStyle h = hiddenAuto ? ShapeStyle.hiddenAuto(argb, lineWidth) : hidden;
			return new ShapeStyle(argb, lineWidth, seeThrough, fillArgb, h);
		}
	}
}
