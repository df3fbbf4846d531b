/*
 * Factories for the composites' default styles: every line style is built with hiddenAuto, and
 * markers wrap such lines at MarkerStyle's default widths and gap.
 */
package com.github.calberex.hoverlay.core.shape.composite;

import com.github.calberex.hoverlay.core.style.ShapeStyle;

/**
 * Shared style factories for the composite shapes.
 */
final class CompositeStyles
{
       private CompositeStyles() {}

       static ShapeStyle line(int argb, float width)
       {
              return ShapeStyle.builder().line(argb, width).hiddenAuto().build();
       }

       static MarkerStyle marker(int mainArgb, int outerArgb)
       {
              return new MarkerStyle(line(mainArgb, MarkerStyle.DEFAULT_MAIN_WIDTH), line(outerArgb, MarkerStyle.DEFAULT_OUTER_WIDTH), MarkerStyle.DEFAULT_GAP);
       }

       static MarkerStyle marker(int mainArgb)
       {
              // A null outer makes hasOuter false, so MarkerBox adds only the main cuboid.
              return new MarkerStyle(line(mainArgb, MarkerStyle.DEFAULT_MAIN_WIDTH), null, MarkerStyle.DEFAULT_GAP);
       }
}
