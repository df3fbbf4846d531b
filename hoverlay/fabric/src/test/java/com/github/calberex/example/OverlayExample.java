package com.github.calberex.example;

import com.github.calberex.hoverlay.HOverlay;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.math.Vec3i;
import com.github.calberex.hoverlay.core.scene.Scene;
import com.github.calberex.hoverlay.core.shape.Shapes;
import com.github.calberex.hoverlay.core.shape.composite.SelectionCuboid;
import com.github.calberex.hoverlay.core.style.ShapeStyle;

/**
 * Puts shapes into a hoverlay scene through its public API, as another mod would; the Fabric host's
 * example script calls {@link #putShapes()}.
 */
public final class OverlayExample {
    private OverlayExample() {
    }

    /** Fills the scene {@code example} and returns what it holds. */
    public static String putShapes() {
        Scene scene = HOverlay.scene("example");
        scene.setMaxRenderDistance(64);
        // A filled, depth-tested box and a see-through post beside it.
        scene.add("box", Shapes.cuboid(0, 64, 0, 2, 66, 2), new ShapeStyle(0xffffaa00, 2f, false, 0x40ffaa00));
        scene.add("post", Shapes.line(new Vec3d(-2, 64, 0), new Vec3d(-2, 72, 0)), new ShapeStyle(0xff00ffff, 1.5f, true));
        int parts = scene.addComposite("selection",
            SelectionCuboid.builder().points(new Vec3i(4, 64, 4), new Vec3i(6, 65, 7)).build());
        // Past the maximum distance from a camera near the others.
        scene.add("far", Shapes.cuboid(200, 64, 200, 201, 65, 201), ShapeStyle.of(0xffff0000, 2f));
        return "scene example: box, post, far and a selection of " + parts + " parts";
    }
}
