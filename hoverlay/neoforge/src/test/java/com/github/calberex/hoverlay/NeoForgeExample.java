package com.github.calberex.hoverlay;

import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.shape.Shapes;
import com.github.calberex.hoverlay.core.style.ShapeStyle;
import com.github.calberex.stubs.neoforge.NeoForgeHost;

import java.nio.file.Path;

/**
 * Example caller for the NeoForge host run: adds the script action {@code sphere ID X Y Z R}, which
 * puts a see-through sphere into the scene "example".
 */
public final class NeoForgeExample {
    private NeoForgeExample() {
    }

    public static void main(String[] args) throws Exception {
        NeoForgeHost host = new NeoForgeHost();
        ShapeStyle style = ShapeStyle.builder().line(0xFF55FFFF).seeThrough(true).build();
        host.action("sphere", w -> HOverlay.scene("example").add(w[1], Shapes.sphere(new Vec3d(Double.parseDouble(w[2]),
                Double.parseDouble(w[3]), Double.parseDouble(w[4])), Double.parseDouble(w[5])), style));
        host.run(Path.of(args[0]));
    }
}
