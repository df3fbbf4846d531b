package com.github.calberex.hoverlay.core.shape.composite;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.math.Vec3i;
import com.github.calberex.hoverlay.core.shape.Cuboid;

import java.util.ArrayList;
import java.util.List;

/**
 * One framed block-marker: the box as a cuboid, plus an optional slightly larger outer cuboid
 * ({@link MarkerStyle#outer()}), each as its own part.
 *
 * @param box the marked box
 * @param style {@linkplain MarkerStyle framing geometry}
 */
public record MarkerBox(Aabb box, MarkerStyle style) implements Composite
{
   /** Key suffix for the marker's optional outer part. */
   public static final String OUTER_SUFFIX = ":outer";

   /**
    * The marker framing {@code block}'s box; the outer frame expands by the style's gap.
    */
   public static MarkerBox ofBlock(Vec3i block, MarkerStyle style)
   {
      return new MarkerBox(block.box(), style);
   }

   /**
    * The marker framing an arbitrary {@code [min, max]} span.
    */
   public static MarkerBox of(Vec3d min, Vec3d max, MarkerStyle style)
   {
      return new MarkerBox(Aabb.of(min, max), style);
   }

   @Override
   public List<Part> parts()
   {
      // The default keys are "marker" and "marker:outer".
      return partsAs("marker");
   }

   /** Same geometry under a custom {@code key}; the outer part's key adds {@link #OUTER_SUFFIX}. */
   public List<Part> partsAs(String key)
   {
      List<Part> parts = new ArrayList<>(2);
      addTo(parts, key);
      return parts;
   }

   /** Appends this marker to {@code parts} under a custom {@code key}. */
   public void addTo(List<Part> parts, String key)
   {
      // The main part is always appended first and the outer part only after it. A key "p1"
      // therefore yields "p1" and then "p1:outer".
      parts.add(new Part(key, cuboid(box), style.main()));
      // Only a null outer suppresses this part; gap is then ignored.
      if(style.hasOuter())
         parts.add(new Part(key + OUTER_SUFFIX, cuboid(box.expand(style.gap())), style.outer()));
   }

   /**
    * The cuboid keeps the box's exact min and max corners.
    */
   private static Cuboid cuboid(Aabb b)
   {
      return new Cuboid(new Vec3d(b.minX, b.minY, b.minZ), new Vec3d(b.maxX, b.maxY, b.maxZ));
   }
}
